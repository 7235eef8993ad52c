package stubserver

import java.io.File
import java.net.BindException

/** The stand-ins' ports are fixed (the manifest names them): another test JVM on the machine may still hold one. */
internal object FixedPort {
    fun <T> retryBind(timeoutMillis: Long = 30_000, start: () -> T): T {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            try {
                return start()
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(200)
            }
        }
    }

    fun sdkServer(folder: File): SdkServer = retryBind { SdkServer(folder).also { it.start() } }
}

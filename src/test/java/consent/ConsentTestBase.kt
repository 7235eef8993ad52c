package consent

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import stubserver.ConsentServer

/**
 * The SDK is handed the host's Application (SamsungApp, from the manifest).
 * Starts the stand-in consent server and points the consent SDK's addresses at it. */
abstract class ConsentTestBase {
    @get:Rule val folder = TemporaryFolder()
    lateinit var server: ConsentServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before fun startServer() {
        server = ConsentServer(folder.root).start()
        System.setProperty("consent.server", server.url())
        System.setProperty("consent.mobile.server", server.url() + "/api/")
    }

    @After fun stopServer() {
        System.clearProperty("consent.server")
        System.clearProperty("consent.mobile.server")
        server.stop()
        // The ViewModel factory keeps the first test's Application in a static; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds (the SDK's requests finish on other threads). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; requests: ${server.requests()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun requested(path: String) = server.requests().any { it.uri.startsWith(path) }
}

/*
 * Streams a file from an HTTP address to disk on whatever thread runs it, then unpacks it in place
 * when its name ends in .zip. Every outcome reaches the listener: onStart first, onProgress per
 * read when the length is known, then either onSuccess or onFailure with the exception.
 */
package talvalin.sdk

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/** Downloads [url] to [savePath], reporting start, progress, success or failure to [listener]. */
class DownloadTask(
    private val url: String,
    private val listener: DownloadProgressListener,
    private val savePath: File
) : Runnable {
    override fun run() {
        try {
            listener.onStart()
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Any status other than 200 fails the task; the finally block still disconnects.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw java.io.IOException("HTTP ${connection.responseCode} for $url")
                }
                val total = connection.contentLengthLong
                savePath.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    savePath.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var received = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            received += read
                            // An unknown length (-1) or zero sends no progress; with total 20000
                            // and full 8192-byte reads, progress goes 0.4096, 0.8192, then 1.0.
                            if (total > 0) listener.onProgress(received.toDouble() / total)
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            // A model archive is unpacked beside itself: its folder is the SDK's model path.
            if (savePath.extension == "zip") unzip()
            listener.onSuccess()
        } catch (e: Exception) {
            // Exceptions thrown by the listener's own onStart, onProgress or onSuccess also land
            // here.
            listener.onFailure(e)
        }
    }

    private fun unzip() {
        val modelFolder = savePath.absoluteFile.parentFile.canonicalFile.toPath()
        ZipInputStream(savePath.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                val target = File(savePath.parentFile, entry.name)
                // An entry whose canonical path leaves the archive's folder, such as ../x, aborts
                // the unpack with an IOException, so the task reports failure instead of success.
                if (!target.canonicalFile.toPath().startsWith(modelFolder)) {
                    throw java.io.IOException("Zip entry outside model folder: ${entry.name}")
                }
                target.parentFile?.mkdirs()
                target.outputStream().use { zip.copyTo(it) }
            }
        }
    }
}

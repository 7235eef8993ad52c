/*
 * Serves one PNG from a local HTTP server whose handler blocks until the test releases it. The
 * second load of the same URL into the same view therefore happens while the first download is
 * still open. The test then pumps the main looper until the view shows a drawable, or 10 s pass.
 */
package com.zendevia.imageloader

import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The SDK's image loader when a view asks again for the URL it is still downloading (a feed item rebound). */
@RunWith(RobolectricTestRunner::class)
class ImageLoaderRebindTest {
    @Test
    fun aViewRebindingTheSameUrlMidDownloadStillGetsThePicture() {
        // A 4×4 bitmap encoded as PNG is the whole response body.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val requested = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested.countDown()
            // The handler holds the response for up to 10 s, until the release latch opens.
            release.await(10, TimeUnit.SECONDS)
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val loader = FireworkImageLoaderFactory.createInstance(context)
            val view = ImageView(context)
            // The nanoTime path makes the URL new on every run, so no cached copy can answer.
            val url = "http://127.0.0.1:${server.address.port}/thumb-${System.nanoTime()}.png"
            loader.load(url, view)
            assertTrue(requested.await(10, TimeUnit.SECONDS))
            loader.load(url, view)
            release.countDown()

            val deadline = System.currentTimeMillis() + 10_000
            while (view.drawable == null && System.currentTimeMillis() < deadline) {
                // Idling the main looper runs what the loader posted to set the picture.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(view.drawable != null)
        } finally {
            server.stop(0)
        }
    }
}

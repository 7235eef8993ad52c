/*
 * Turns a camera frame into one NV21 byte array: every luma byte first, then one V and one U byte
 * for each 2×2 block of pixels.
 */
package talvalin.sdk

import android.media.Image

/** Copies a YUV_420_888 camera image into one NV21 buffer (Y plane, then V/U interleaved). */
object YuvImageConverter {
    fun toByteArray(image: Image): ByteArray {
        val width = image.width
        val height = image.height
        // For 640×480 this is 307200 luma bytes plus 153600 chroma bytes, which makes 460800.
        val out = ByteArray(width * height * 3 / 2)
        val planes = image.planes
        var pos = 0
        val y = planes[0]
        for (row in 0 until height) {
            for (col in 0 until width) {
                // Absolute reads by row stride and pixel stride skip any padding at row ends and
                // leave the buffer position unchanged.
                out[pos++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
            }
        }
        val u = planes[1]
        val v = planes[2]
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                out[pos++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
                out[pos++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
            }
        }
        return out
    }
}

package talvalin.sdk

import android.content.Context
import android.util.Size

/** Picks the camera preview size: the largest output size whose long side fits the display's. */
class PreviewSizeSelector private constructor() {
    fun select(context: Context, outputSizes: Array<Size>?): Size {
        val metrics = context.resources.displayMetrics
        val displayLong = maxOf(metrics.widthPixels, metrics.heightPixels)
        return outputSizes
            ?.filter { maxOf(it.width, it.height) <= displayLong }
            ?.maxByOrNull { it.width.toLong() * it.height }
            ?: DEFAULT_SIZE
    }

    companion object {
        /** Used when the camera lists no size that fits. */
        private val DEFAULT_SIZE = Size(1280, 720)

        fun create(context: Context): PreviewSizeSelector = PreviewSizeSelector()
    }
}

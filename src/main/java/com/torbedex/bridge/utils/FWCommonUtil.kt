package com.torbedex.bridge.utils

import android.content.Context
import android.graphics.Color
import kotlin.math.roundToInt

/** Small conversions shared by the bridge's views. */
object FWCommonUtil {
    /** dp to whole pixels for the context's display density. */
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** A colour string such as "#RRGGBB" or "#AARRGGBB"; null or unreadable gives null. */
    fun parseColor(color: String?): Int? =
        if (color.isNullOrBlank()) null else runCatching { Color.parseColor(color) }.getOrNull()
}

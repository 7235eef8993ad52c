package com.zendevia.uikit.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

/** The SDK's loading indicator. */
class FwProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {
    /** Tints the spinning indicator with the colour (an ARGB int). */
    fun setIndeterminateProgressColor(color: Int) {
        indeterminateTintList = ColorStateList.valueOf(color)
    }
}

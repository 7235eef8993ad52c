package com.zendevia.uikit.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

/** A linear layout whose content fades out at its top edge (the chat list scrolls up under it). */
internal open class FadingEdgeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {
    init {
        isVerticalFadingEdgeEnabled = true
    }
}

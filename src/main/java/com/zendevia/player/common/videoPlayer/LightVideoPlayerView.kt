package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The small player view of a feed cell, for a cell that plays by itself (none does yet). */
class LightVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)

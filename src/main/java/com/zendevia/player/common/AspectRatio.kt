package com.zendevia.player.common

/** A video's width to height. */
data class AspectRatio(val width: Int, val height: Int)

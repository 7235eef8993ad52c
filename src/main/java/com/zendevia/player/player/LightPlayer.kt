package com.zendevia.player.player

import android.view.SurfaceView

/**
 * Lighter player variant that renders onto a plain SurfaceView.
 */
interface LightPlayer : BasicPlayer {

    /**
     * Set the [SurfaceView] responsible for showing video content.
     */
    fun setDisplay(display: SurfaceView)
}

/*
 * Hosts the live stream player layout: a scene container that receives player views, a progress
 * spinner and a debug label, each shown or hidden by small methods that callers invoke as playback
 * changes.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zendevia.uikit.R

class LivestreamPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val scene: FrameLayout
    private val progress: ProgressBar
    private val debugText: TextView

    init {
        // Inflation must come before the lookups below, since requireViewById throws when an id is
        // missing from this view's tree.
        LayoutInflater.from(context).inflate(R.layout.fw__livestream_player_view, this, true)
        scene = requireViewById<FrameLayout>(R.id.scene)
        progress = requireViewById<ProgressBar>(R.id.progress)
        debugText = requireViewById<TextView>(R.id.debug_text)
    }

    fun addToScene(view: View) {
        scene.addView(view)
    }

    fun clearScene() {
        scene.removeAllViews()
    }

    fun hideProgress() {
        progress.visibility = GONE
    }

    fun setDebugText(text: String?) {
        // A null text hides the label instead of showing an empty one.
        debugText.visibility = if (text == null) GONE else VISIBLE
        debugText.text = text
    }

    fun showProgress() {
        progress.visibility = VISIBLE
    }
}

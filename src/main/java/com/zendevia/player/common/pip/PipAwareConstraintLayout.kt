/*
 * Hides each non-video child while this layout's embed is in picture-in-picture and restores
 * visibilities afterwards. init collects the shared PiP flow in the view tree's lifecycle scope;
 * onPipChanged hides or restores, with hidden keeping each child's prior visibility.
 */
package com.zendevia.player.common.pip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A page's overlay container: while the embed given to [init] is in picture-in-picture, only its
 * video stays shown; the other children are hidden and get their visibility back afterwards.
 */
class PipAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val hidden = mutableMapOf<View, Int>()
    private var job: Job? = null

    fun init(displayInstanceId: String?) {
        val pipObservable = GlobalDiScope.provideOrNull(createKey("", PipObservable::class.java), ParametersHolder()) ?: return
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        // Cancels any earlier collector so a second init leaves only one.
        job?.cancel()
        job = lifecycleOwner.lifecycleScope.launch {
            pipObservable.isInPipModeStateFlow.collect {
                // The flow tells whether any player is in PiP; the second check narrows that to
                // this embed.
                onPipChanged(it && pipObservable.isInPipMode(displayInstanceId))
            }
        }
    }

    private fun onPipChanged(isInPip: Boolean) {
        if (isInPip) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Already-hidden children are skipped, so a repeated true cannot overwrite a saved
                // VISIBLE with GONE.
                if (child is VideoPlayerView || child in hidden) continue
                hidden[child] = child.visibility
                child.visibility = View.GONE
            }
        } else {
            hidden.forEach { (child, visibility) -> child.visibility = visibility }
            hidden.clear()
        }
    }
}

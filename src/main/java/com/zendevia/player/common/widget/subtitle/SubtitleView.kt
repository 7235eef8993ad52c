/*
 * Shows the current subtitle cue as text in a layout that is inflated and attached to this frame
 * when the view is created. After init registers the view with a subtitle observable, each changed
 * cue replaces the live-caption text.
 */
package com.zendevia.player.common.widget.subtitle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.player.common.databinding.FwPlayerCommonViewSubtitleBinding
import com.zendevia.player.listeners.SubtitleListener
import com.zendevia.player.player.observable.PlayerSubtitleObservable

internal class SubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), SubtitleListener {

    private val binding =
        FwPlayerCommonViewSubtitleBinding.inflate(LayoutInflater.from(context), this, true)

    fun init(subtitleObservable: PlayerSubtitleObservable) {
        subtitleObservable.addOnSubtitleChangedListener(this)
    }

    /**
     * Replaces the text as a whole, so an empty cue clears the caption.
     */
    override fun onSubtitleChanged(cueText: String) {
        binding.liveCaption.text = cueText

    }
}

package com.zendevia.player.pager.livestreamplayer.internal.widget.transcription

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer

/** The live captions: the player's transcription as it comes (only a multi-host player gives one). */
internal class LiveTranscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /** Shows [livestreamPlayer]'s transcription until the caller's coroutine ends. */
    suspend fun observeTranscriptions(livestreamPlayer: LivestreamPlayer) {
        val controller = livestreamPlayer as? LivestreamMultihostController ?: return
        controller.transcriptionStringState.collect { text = it }
    }

    fun destroy() {
        text = null
    }
}

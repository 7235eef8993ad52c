package com.zendevia.player.common.widget.poll.domain.model

import com.zendevia.common.Interaction

/** Polls of a video or livestream: one launched or ended, or a reset to the one launched now (or none). */
internal sealed interface PollEvent {
    sealed interface Poll : PollEvent {
        val poll: Interaction.Poll

        data class Launched(override val poll: Interaction.Poll) : Poll
        data class Ended(override val poll: Interaction.Poll) : Poll
    }

    data class Reset(val launchedPoll: Poll.Launched?) : PollEvent
}

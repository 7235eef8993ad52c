package com.zendevia.player.common.pip

import com.zendevia.error.player.PipEnterError

/** Asks the active player to enter or leave picture-in-picture. */
interface PipCommander {
    /** The content the active player last reported. */
    val contentId: String?

    fun closePip(embedInstanceId: String? = null)

    fun enterPip(
        forcePipIfPaused: Boolean,
        onSuccess: ((isAlreadyInPip: Boolean) -> Unit)?,
        onError: ((PipEnterError) -> Unit)?,
    )

    /** [enterPip] as the close button asks for it: only failures are reported. */
    fun enterPip(attemptSeamlessBackgroundResume: Boolean, onError: (PipEnterError) -> Unit) =
        enterPip(attemptSeamlessBackgroundResume, null, onError)
}

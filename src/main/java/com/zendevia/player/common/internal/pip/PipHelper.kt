/*
 * Central picture-in-picture coordinator that serves player code and outside callers at once.
 * Players register through setActivePlayer and report their playing state and PiP mode. Callers
 * use enterPip and closePip, which check those stored values and respond by emitting events on the
 * flows that the player collects. removeActivePlayer resets every stored value, so a later
 * enterPip reports NoActivePlayer until a player registers again.
 */
package com.zendevia.player.common.internal.pip

import com.zendevia.error.player.PipEnterError
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.pip.model.PipPlayer
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class PipHelper(
    private val androidPipUtils: AndroidPipUtils,
) : PipController, PipCommander, PipObservable {

    private var activePlayer: PipPlayer? = null
    override var contentId: String? = null
    private var isPlayerPlayingStateFlow = MutableStateFlow(false)
    private val _isInPipModeStateFlow = MutableStateFlow(false)
    /**
     * The paused branch of enterPip emits on this flow so that the player resumes before PiP is
     * entered.
     */
    override val resumePlayerEventFlow: MutableSharedFlow<Boolean> = SingleEventFlow()
    private val _enterPipEventFlow: MutableSharedFlow<Boolean> = SingleEventFlow()
    private val _closePipEventFlow: MutableSharedFlow<Boolean> = SingleEventFlow()
    override val closePipEventFlow: Flow<Boolean> = _closePipEventFlow
    override val enterPipEventFlow: Flow<Boolean> = _enterPipEventFlow
    override val embedInstanceId: String?
        get() = activePlayer?.embedInstanceId

    private fun isPipAllowedInSettings(): Boolean = androidPipUtils.isPipAllowedInSettings()

    private fun isPipSupported(): Boolean = androidPipUtils.isPipSupported()

    override fun closePip(embedInstanceId: String?) {
        // A null id closes whenever any PiP is active, while a non-null id closes only when it
        // matches the active player's embed instance.
        if ((embedInstanceId == null && isInPipModeStateFlow.value) || (embedInstanceId != null && isInPipMode(
                embedInstanceId
            ))
        ) {
            _closePipEventFlow.tryEmit(true)
        }
    }

    /**
     * The checks run in a fixed order, so the first failing one decides the error. For example, an
     * unsupported device reports NotSupported even when no player is active.
     */
    override fun enterPip(
        forcePipIfPaused: Boolean,
        onSuccess: ((isAlreadyInPip: Boolean) -> Unit)?,
        onError: ((PipEnterError) -> Unit)?,
    ) {
        val activePlayer = activePlayer
        val currentIsPlaying = isPlayerPlayingStateFlow.value
        val isPaused = currentIsPlaying.not()

        val error = if (isPipSupported().not()) {
            // When no onError callback is given, a failed check returns here without emitting
            // anything or calling onSuccess.
            onError ?: return
            PipEnterError.NotSupported
        } else if (isPipAllowedInSettings().not()) {
            onError ?: return
            PipEnterError.DisabledByUser
        } else if (activePlayer == null) {
            onError ?: return
            PipEnterError.NoActivePlayer
        } else if (activePlayer.isPipEnabledForActivePlayer.not()) {
            onError ?: return
            PipEnterError.DisabledByClient
        } else if (isPaused && forcePipIfPaused.not()) {
            onError ?: return
            PipEnterError.NoPlayingPlayer
        } else {
            null
        }

        if (error != null) {
            onError?.invoke(error)
        } else {
            when {
                // If PiP is already active, no event is emitted and onSuccess receives true.
                isInPipModeStateFlow.value -> {
                    onSuccess ?: return
                    onSuccess(true)
                }

                // This branch is only reached when forcePipIfPaused was true, so the player is
                // asked to resume and then to enter PiP.
                isPaused -> {
                    resumePlayerEventFlow.tryEmit(true)
                    _enterPipEventFlow.tryEmit(true)
                    onSuccess ?: return
                    onSuccess(false)
                }

                else -> {
                    _enterPipEventFlow.tryEmit(true)
                    onSuccess ?: return
                    onSuccess(false)
                }
            }
        }
    }

    /**
     * A null id matches any player, so the result then depends only on the PiP mode flag.
     */
    override fun isInPipMode(embedInstanceId: String?): Boolean {
        return (embedInstanceId == null || embedInstanceId == activePlayer?.embedInstanceId) && isInPipModeStateFlow.value
    }

    override val isInPipModeStateFlow: StateFlow<Boolean> by ::_isInPipModeStateFlow
    override fun isPipAllowed(): Boolean {
        // Unlike enterPip, this check ignores the playing state and returns false when no player
        // is active.
        return isPipSupported() &&
                (activePlayer?.isPipEnabledForActivePlayer ?: false) &&
                isPipAllowedInSettings()
    }

    /**
     * The PiP mode flag is cleared along with the player, so isInPipMode and closePip treat the
     * state as not in PiP afterwards.
     */
    override fun removeActivePlayer() {
        _isInPipModeStateFlow.value = false
        activePlayer = null
        contentId = null
        isPlayerPlayingStateFlow.value = false
    }

    override fun setActivePlayer(player: PipPlayer) {
        activePlayer = player
    }

    override fun updateIsInPipMode(isInPipMode: Boolean) {
        _isInPipModeStateFlow.value = isInPipMode
    }

    override fun updatePlayerStatus(isPlaying: Boolean, contentId: String) {
        isPlayerPlayingStateFlow.value = isPlaying
        this.contentId = contentId
    }
}

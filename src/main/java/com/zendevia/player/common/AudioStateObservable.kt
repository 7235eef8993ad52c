package com.zendevia.player.common

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The mute state of one embed's players. It joins the [GlobalAudioManager] when created (which
 * keeps one embed audible at a time) and leaves it on [release].
 */
class AudioStateObservable(
    muteOnLaunch: Boolean,
    private val globalAudioManager: GlobalAudioManager,
    val embedInstanceId: String,
) {
    private val isMutedStateFlow = MutableStateFlow(muteOnLaunch)
    private val audioManagerJob: Job = globalAudioManager.addAudioStateObservable(this)

    fun isMuted(): Boolean = isMutedStateFlow.value

    fun isMutedFlow(): StateFlow<Boolean> = isMutedStateFlow

    fun mute() {
        isMutedStateFlow.value = true
    }

    fun unMute() {
        isMutedStateFlow.value = false
    }

    fun toggleMute() {
        isMutedStateFlow.value = !isMutedStateFlow.value
    }

    fun release() {
        audioManagerJob.cancel()
        globalAudioManager.removeAudioStateObservable(this)
    }
}

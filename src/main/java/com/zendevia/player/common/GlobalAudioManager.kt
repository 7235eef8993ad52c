/*
 * Keeps at most one registered AudioStateObservable audible and ties system audio focus to that
 * choice. Each registration starts a collector of that observable's mute flow on the main
 * dispatcher. When an observable unmutes, focus is requested and every other registered observable
 * is muted; once all are muted, focus is abandoned. A system focus loss mutes every observable and
 * abandons the request.
 */
package com.zendevia.player.common

import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.player.common.pip.PipObservable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GlobalAudioManager(context: Context) {

    private val audioManagerScope = CoroutineScope(Dispatchers.Main)
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        if (it == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || it == AudioManager.AUDIOFOCUS_LOSS) {
            audioStateObservables.forEach(AudioStateObservable::mute)
            abandonAudioRequest()
        }
    }

    internal val audioStateObservables = mutableSetOf<AudioStateObservable>()
    private lateinit var focusRequest: AudioFocusRequest

    /**
     * This runs after the listener initializer above, since Kotlin runs initializers in
     * declaration order, so the listener is already set when the builder receives it.
     */
    init {
        focusRequest =
            AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
    }

    /**
     * Resolved from the global DI scope on first access; throws IllegalStateException if no
     * PipObservable is provided.
     */
    private val pipObservable: PipObservable by SynchronizedLazyImpl({
        val key = createKey("", PipObservable::class.java)
        val instance: Any? = GlobalDiScope.provide(key, ParametersHolder())
        (instance ?: throw IllegalStateException("No value found for type ${PipObservable::class.java}")) as PipObservable
    }, null)

    internal fun abandonAudioRequest() {
        audioManager.abandonAudioFocusRequest(focusRequest)
    }

    internal fun requestAudioFocus() {
        audioManager.requestAudioFocus(focusRequest)
    }

    /**
     * True only for an unmuted observable while PiP is active for some other embed instance, e.g.
     * an unmuted inline player added while another instance is in PiP.
     */
    private fun shouldToggleMute(audioState: AudioStateObservable, pipState: PipObservable): Boolean {
        return !audioState.isMuted() && pipState.isInPipModeStateFlow.value && !pipState.isInPipMode(audioState.embedInstanceId)
    }

    /**
     * The returned Job is the caller's to cancel; removal does not stop the collector.
     */
    fun addAudioStateObservable(audioStateObservable: AudioStateObservable): Job {
        audioStateObservables.add(audioStateObservable)
        if (shouldToggleMute(audioStateObservable, pipObservable)) {
            audioStateObservable.toggleMute()
        }

        // Unmuting takes audio focus and mutes all others; focus is released once everything is muted.
        return audioManagerScope.launch {
            audioStateObservable.isMutedFlow().collectLatest { isMuted ->
                if (!isMuted) {
                    requestAudioFocus()
                    audioStateObservables
                        .filterNot { it == audioStateObservable }
                        .forEach(AudioStateObservable::mute)
                } else if (audioStateObservables.all { it.isMuted() }) {
                    abandonAudioRequest()
                }
            }
        }
    }

    /**
     * Only drops it from the set used for muting and the all-muted check.
     */
    fun removeAudioStateObservable(audioStateObservable: AudioStateObservable) {
        audioStateObservables.remove(audioStateObservable)
    }
}

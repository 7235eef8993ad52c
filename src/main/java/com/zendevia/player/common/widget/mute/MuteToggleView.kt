/*
 * A mute button for a player that shows either a mute or an unmute icon, styled from a
 * PlayerUiOption looked up in its scope. After init, it collects the muted state from an
 * AudioStateObservable in the view tree's lifecycle scope. Each value goes to the
 * PlayerMuteController, swaps the icons and records a tracking event. A tap only asks the
 * observable to toggle, so the flow drives every change.
 */
package com.zendevia.player.common.widget.mute

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.databinding.FwPlayerCommonViewMuteControlBinding
import com.zendevia.player.player.controller.PlayerMuteController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class MuteToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()
    private val binding = FwPlayerCommonViewMuteControlBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Resolved lazily, so these two are first read inside onMuteChanged, which only runs after
     * init.
     */
    private val playId: String by lazyInject("playId")
    private val eventTracker: EventTracker by lazyInject()
    /**
     * Set in init before collection starts; onMuteChanged reads it, so calling onMuteChanged
     * before init throws.
     */
    private lateinit var playable: Playable

    internal fun onMuteChanged(isMuted: Boolean) {
        // Exactly one icon is visible: true shows mute and hides unmute. A tracking event is sent
        // for every emission, the first collected value included.
        binding.mute.isVisible = isMuted
        binding.unmute.isVisible = !isMuted
        eventTracker.track(TrackingEvent.VisitorEvent.OnVideoMute(playable, playId, isMuted))
    }

    private fun render(binding: FwPlayerCommonViewMuteControlBinding, uiState: MuteToggleUiState) {
        // A null icon option leaves that image as inflated; a null tint falls back to white.
        uiState.muteIcon?.let {
            binding.mute.setImageResource(it.drawableRes)
            binding.mute.setColorFilter(it.tintColor ?: Color.WHITE)
        }
        uiState.unmuteIcon?.let {
            binding.unmute.setImageResource(it.drawableRes)
            binding.unmute.setColorFilter(it.tintColor ?: Color.WHITE)
        }
    }

    private fun setupUi() {
        val key: Key<PlayerUiOption> = createKey("", PlayerUiOption::class.java)
        // A missing PlayerUiOption throws IllegalStateException instead of falling back to
        // defaults.
        val option = (scope.provideOrNull(key, ParametersHolder())
            ?: error("No value found for type " + PlayerUiOption::class.java)) as PlayerUiOption
        val state = MuteToggleUiState(
            option.muteButtonOption.muteIcon,
            option.muteButtonOption.unmuteIcon
        )
        render(binding, state)
    }

    fun init(muteController: PlayerMuteController, playable: Playable, audioStateObservable: AudioStateObservable) {
        bindDiToViewLifecycle()
        setupUi()
        this.playable = playable
        // With no lifecycle owner found, nothing is collected. collectLatest cancels an unfinished
        // handler when a newer value arrives.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            audioStateObservable.isMutedFlow().collectLatest { isMuted ->
                if (isMuted) muteController.mute() else muteController.unmute()
                onMuteChanged(isMuted)
            }
        }
        setOnClickListener {
            audioStateObservable.toggleMute()
        }
    }
}

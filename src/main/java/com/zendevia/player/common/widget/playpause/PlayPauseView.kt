/*
 * A play/pause widget that toggles playback when tapped and shows a matching icon. `init` must be
 * called first. It binds DI, sets visibility from an injected flag, stores the optional commander
 * and registers this view as a player state listener. On each tap it asks the playback controller
 * to play or pause, then tells the commander that the user started the video. On each player event
 * it picks the icon and talkback text from `player.isPlaying`.
 */
package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.Resources2 as R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPlayPauseBinding
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController

class PlayPauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    StateListener,
    PlayPauseController,
    ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val binding = FwPlayerCommonViewPlayPauseBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Resolved lazily, so it is first read in `init`.
     */
    private val isPlayPauseButtonVisible: Boolean by lazyInject("PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER")

    private var storyBlockCommander: StoryBlockCommander? = null

    override fun init(playbackController: PlayerPlaybackController, storyBlockCommander: StoryBlockCommander?) {
        // Runs before the visibility line below, which is the first read of the lazily injected
        // flag.
        bindDiToViewLifecycle()
        visibility = if (isPlayPauseButtonVisible) VISIBLE else GONE
        this.storyBlockCommander = storyBlockCommander
        setPlaybackController(playbackController)
    }

    private fun setPlaybackController(playbackController: PlayerPlaybackController) {
        playbackController.addPlayerStateListener(this)
        // The listener is set on the whole frame, so a tap anywhere in this view toggles playback.
        setOnClickListener {
            playbackController.playPause()
            // This reads the field at tap time, so the commander from the latest `init` is used,
            // and a null commander is skipped.
            storyBlockCommander?.onUserPlayVideo()
        }
    }

    /**
     * Only `player.isPlaying` is used here. For example, while playing it shows the pause icon
     * with the pause description.
     */
    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        val icon: Int
        if (player.isPlaying) {
            binding.btnPlayPause.contentDescription =
                context.getString(R.string.fw_player_common__talkback_playback_pause_btn)
            icon = R.drawable.fw_player_common__ic_pause
        } else {
            binding.btnPlayPause.contentDescription =
                context.getString(R.string.fw_player_common__talkback_playback_play_btn)
            icon = R.drawable.fw_player_common__ic_play
        }
        binding.btnPlayPause.setImageResource(icon)
    }
}

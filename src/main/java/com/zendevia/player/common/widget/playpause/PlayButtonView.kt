/*
 * Hosts the play/pause button and keeps it in step with playback. init binds DI, registers the
 * view as a player state listener and starts collecting the view model's UI state flow, which
 * render applies to the view. Player events, TalkBack changes and freeze calls only feed the view
 * model, and the view changes only through that collected state. init must run while the view sits
 * in a tree with a ViewTreeLifecycleOwner.
 */
package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.databinding.FwPlayerCommonViewPlayButtonBinding
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.widget.TalkbackSupport
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Widget that is displayed when a user presses on the pause after the video has already started.
 * Clicking on it replays (continues playing) the video.
 */
internal class PlayButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), StateListener, PlayPauseController, TalkbackSupport, ViewScopeComponent {

    override val view: View = this

    override val scope: DiScope = EmptyScope()

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this FrameLayout.
     */
    internal val binding = FwPlayerCommonViewPlayButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Null until init; clicks notify it only when init supplied one.
     */
    private var storyBlockCommander: StoryBlockCommander? = null

    private val viewModel: PlayButtonViewModel by lazyViewModel()

    /**
     * The label resource is resolved and compared with the button's current label. Accessibility
     * focus is cleared only when the text changes, for example when it switches between the play
     * and pause labels.
     */
    internal fun render(viewBinding: FwPlayerCommonViewPlayButtonBinding, playButtonUiState: PlayButtonUiState) {
        visibility = if (playButtonUiState.isWidgetVisible) View.VISIBLE else View.GONE
        alpha = playButtonUiState.buttonAlpha
        val previousContentDescription = context.getString(playButtonUiState.contentDescriptionResource)
        val currentContentDescription = viewBinding.btnPlayPause.contentDescription
        if (previousContentDescription != currentContentDescription) {
            viewBinding.btnPlayPause.contentDescription = previousContentDescription
            viewBinding.btnPlayPause.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null)
        }
        viewBinding.btnPlayPause.contentDescription = context.getString(playButtonUiState.contentDescriptionResource)
        viewBinding.btnPlayPause.setImageResource(playButtonUiState.buttonDrawable)
        viewBinding.btnPlayPause.isVisible = playButtonUiState.isButtonVisible
        viewBinding.btnPlayPause.setColorFilter(playButtonUiState.buttonTint)
    }

    /**
     * Each call sets a new click listener bound to the given controller and registers this view as
     * that controller's state listener; updatePlayer reuses this when the controller changes.
     */
    private fun setPlaybackController(playbackController: PlayerPlaybackController) {
        binding.btnPlayPause.setOnClickListener {
            playbackController.playPause()
            storyBlockCommander?.onUserPlayVideo()
        }
        playbackController.addPlayerStateListener(this@PlayButtonView)
    }

    private fun setupPlayButtonStateListener() {
        // Throws when the view has no LifecycleOwner in its tree; collection ends when that
        // owner's lifecycleScope is cancelled.
        val lifecycleOwner = ViewTreeLifecycleOwner.get(this) ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        lifecycleOwner.lifecycleScope.launch {
            viewModel.playButtonUiState.collectLatest { uiState ->
                render(binding, uiState)
            }
        }
    }

    /* public */

    fun freeze(): Unit = viewModel.onFreeze(true)

    override fun init(playbackController: PlayerPlaybackController, storyBlockCommander: StoryBlockCommander?) {
        // Runs before viewModel is first read on the lines below.
        bindDiToViewLifecycle()
        this.storyBlockCommander = storyBlockCommander
        // Sets visibility from the current state at once, before the flow collection below starts
        // rendering.
        visibility = if (viewModel.playButtonState.value.isPlayButtonVisible) VISIBLE else GONE
        setPlaybackController(playbackController)
        setupPlayButtonStateListener()
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // TalkBack status is read again from the context on each event; state and playable are not
        // used.
        val talkbackOn = context.isTalkbackEnabled
        viewModel.onPlayEvent(isPlaying = player.isPlaying, isTalkbackOn = talkbackOn)
    }

    override fun setTalkbackMode(isTalkbackOn: Boolean) {
        viewModel.onTalkbackMode(isTalkbackOn)
    }

    fun unfreeze(): Unit = viewModel.onFreeze(false)

    fun updatePlayer(playbackController: PlayerPlaybackController) {
        setPlaybackController(playbackController)
    }
}

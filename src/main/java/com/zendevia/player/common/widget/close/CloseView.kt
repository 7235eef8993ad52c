/*
 * Shows a single player overlay button whose icon (fullscreen, picture-in-picture, close or
 * default close) comes from the view model's ui state, and forwards taps to caller callbacks. The
 * caller runs init once a view-tree lifecycle owner is available. It binds DI, sends clicks to the
 * view model, subscribes to player or livestream state, renders the current ui state and collects
 * ui actions in the owner's lifecycle scope. Events from both playback kinds reduce to one playing
 * flag for the view model.
 */
package com.zendevia.player.common.widget.close

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zendevia.common.widget.WidgetImage
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.LivestreamStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.databinding.FwPlayerCommonViewCloseBinding
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import com.zendevia.uikit.R

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent, StateListener, LivestreamStateListener {

    override val view: View = this
    override val scope: DiScope = closeFeatureScope
    private val binding: FwPlayerCommonViewCloseBinding =
        FwPlayerCommonViewCloseBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Only read inside init after bindDiToViewLifecycle has run, including the deferred read in
     * the click listener.
     */
    private val viewModel by lazyViewModel<CloseViewModel>()

    private fun getCloseIcon(customCloseIcon: WidgetImage?): Drawable? {
        val closeIcon = customCloseIcon?.drawableRes ?: R.drawable.fw__ic_close
        val closeTint = customCloseIcon?.tintColor

        return ContextCompat.getDrawable(context, closeIcon)
            ?.let {
                // Mutating first keeps the tint on this instance from changing other drawables
                // loaded from the same resource.
                val mutableDrawable = it.mutate()

                // A null tint leaves the drawable's own colors untouched.
                closeTint?.let { color ->
                    mutableDrawable.setTint(color)
                }

                mutableDrawable
            }
    }

    private fun getPipIcon(customPipIcon: WidgetImage?): Drawable? {
        val pipIcon = customPipIcon?.drawableRes ?: R.drawable.fw__ic_down
        val pipTint = customPipIcon?.tintColor

        return ContextCompat.getDrawable(context, pipIcon)
            ?.let {
                val mutableDrawable = it.mutate()

                pipTint?.let { color ->
                    mutableDrawable.setTint(color)
                }

                mutableDrawable
            }
    }

    private fun renderUiState(
        viewBinding: FwPlayerCommonViewCloseBinding,
        uiState: CloseUiState
    ) {
        visibility = if (uiState.hideFullScreenIcon) GONE else VISIBLE

        // Hidden views return before any drawable is loaded.
        if (uiState.hideFullScreenIcon) {
            return
        }

        // Flags are checked in priority order, so with isPipVisible and isCloseVisible both true
        // the pip icon wins; with no flag set, the default close icon is used without any tint.
        val icon = when {
            uiState.isFullScreenVisible -> ContextCompat.getDrawable(
                context,
                com.zendevia.player.common.Resources2.drawable.fw_player_common_fullscreen
            )
            uiState.isPipVisible -> getPipIcon(uiState.customPipIcon)
            uiState.isCloseVisible -> getCloseIcon(uiState.customCloseIcon)
            else -> ContextCompat.getDrawable(context, R.drawable.fw__ic_close)
        }

        viewBinding.imgClose.setImageDrawable(icon)
    }

    private fun subscribeToPlaybackSource(
        playbackSource: PlaybackSource
    ) {
        // Each source registers this view as its listener.
        when (playbackSource) {
            is PlaybackSource.Livestream -> {
                playbackSource.stateListener.addLivestreamStateListener(this)
            }
            is PlaybackSource.Video -> {
                playbackSource.stateListener.addPlayerStateListener(this)
            }
        }
    }

    fun init(
        onCloseClickListener: () -> Unit = {},
        onFullscreenClickListener: () -> Unit = {},
        playbackSource: PlaybackSource?
    ) {
        // Throws IllegalArgumentException when no lifecycle owner is found in the view tree, so
        // init must run after the view is attached.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }

        bindDiToViewLifecycle()

        // Taps do not call the callbacks directly; the view model decides which action to emit on
        // uiActionFlow.
        binding.imgClose.setOnClickListener {
            viewModel.onClicked()
        }

        // With a null source no listener is registered, so the playing state is never reported.
        playbackSource?.let {
            subscribeToPlaybackSource(it)
        }

        renderUiState(binding, viewModel.uiState)

        // Collection stops when the owner's lifecycle scope is cancelled, so callbacks stop firing
        // after destroy.
        viewModel.uiActionFlow
            .onEach { action ->
                when (action) {
                    CloseUiAction.OnCloseClicked -> onCloseClickListener()
                    CloseUiAction.OnFullscreenClicked -> onFullscreenClickListener()
                }
            }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    override fun onLivestreamEvent(state: LivestreamState, livestreamId: String) {
        // Only Streaming counts as playing; every other livestream state reports false.
        viewModel.onPlayingStateChanged(
            isPlaying = state is LivestreamState.Streaming
        )
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // Uses the player's live isPlaying flag rather than the reported state value.
        viewModel.onPlayingStateChanged(
            isPlaying = player.isPlaying
        )
    }

    sealed interface PlaybackSource {
        data class Video(val stateListener: PlayerPlaybackObservable) : PlaybackSource
        data class Livestream(val stateListener: LivestreamStateObservable) : PlaybackSource
    }
}

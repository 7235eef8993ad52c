/*
 * Shows the view model's announcement as a single-line marquee and maps its actions to starting,
 * stopping and restarting the scroll. The marquee runs only while the view is selected, so
 * isSelected is the switch. With a playback observable, the view model's actions drive it; without
 * one, it is switched on in init. init needs the view attached to a tree with a lifecycle owner
 * and throws otherwise.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import kotlinx.coroutines.launch

/**
 * The host's announcement as a scrolling line: shown while there is a text; it scrolls while the player plays (when
 * a player is given) and starts over for a new text.
 */
internal class AnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: AnnouncementViewModel by lazyViewModel()

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without end.
        marqueeRepeatLimit = -1
        // Hidden until the first state arrives.
        isVisible = false
    }

    fun init(playbackObservable: PlayerPlaybackObservable? = null) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        playbackObservable?.let { viewModel.setPlaybackObservable(it) }
        // Without a player the line scrolls from the start.
        isSelected = playbackObservable == null

        // Visibility and text come only from the view model's state; this view keeps none of its
        // own.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiStateFlow.collect { state ->
                isVisible = state.isVisible
                text = state.text
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionFlow.collect { action ->
                when (action) {
                    AnnouncementUiAction.PlayAnimation -> isSelected = true
                    AnnouncementUiAction.PauseAnimation -> isSelected = false
                    // Turning selection off and back on restarts the marquee from the beginning
                    // while keeping whether it was running; a stopped marquee stays stopped.
                    AnnouncementUiAction.ResetAnimation -> {
                        val running = isSelected
                        isSelected = false
                        isSelected = running
                    }
                }
            }
        }
    }
}

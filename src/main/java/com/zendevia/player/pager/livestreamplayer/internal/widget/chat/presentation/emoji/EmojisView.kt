package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.launch

/**
 * The chat's emoji row, shown with the chat: the emoji button opens and closes the row; an emoji picked is sent as a
 * chat message (then [init]'s callback runs, as after sending a message). The tree names no emoji set: a few common
 * ones stand for it.
 */
internal class EmojisView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: EmojisViewModel by lazyViewModel()

    private val emojiList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        isVisible = false
    }

    init {
        addView(emojiList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun init(onKeyboardClosed: () -> Unit) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        emojiList.adapter = EmojisAdapter(EMOJIS) { emoji ->
            viewModel.onEmojiSent(emoji)
            onKeyboardClosed()
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { emojiList.isVisible = it.isVisible }
        }
    }

    fun toggleVisibility() = viewModel.toggleVisibility()

    fun hide() = viewModel.hide()

    private companion object {
        val EMOJIS = listOf("\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDC4F", "\uD83D\uDD25", "\uD83D\uDE0D")
    }
}

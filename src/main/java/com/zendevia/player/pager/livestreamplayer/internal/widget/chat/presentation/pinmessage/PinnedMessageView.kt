/*
 * Shows the pinned message beside an arrow and draws each UiState from the view model: visibility,
 * linkified text, line mode and arrow rotation. A tap on the row or on the text toggles expansion
 * in the view model, which then sends a new state for render. init must run once the view is
 * attached to a tree with a lifecycle owner.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.launch

/**
 * The chat's pinned message: shown while the chat is on and a message is pinned; its links open on tap; a tap
 * elsewhere expands or collapses it (the arrow turns with it).
 */
internal class PinnedMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: PinMessageViewModel by lazyViewModel()

    private val message = TextView(context)
    private val arrow = ImageView(context).apply {
        // The arrow is a plain filled white square, 24 px on each side.
        setImageDrawable(GradientDrawable().apply { setColor(ARROW_COLOR); setSize(ARROW_SIZE, ARROW_SIZE) })
    }

    init {
        orientation = HORIZONTAL
        addView(message, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(arrow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Hidden until the first state.
        isVisible = false
    }

    fun init() {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        setOnClickListener { viewModel.toggleViewExpansion() }
        // Taps on the text toggle expansion as well as taps on the row.
        message.setOnClickListener { viewModel.toggleViewExpansion() }

        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiStatesFlow.collect(::render)
        }
    }

    private fun render(state: UiState) {
        // Shown only when both the chat flag and the pinned-message flag are on.
        isVisible = state.isVisible && state.isMessageVisible
        // A null message renders as empty text.
        val spannable = SpannableString(state.message.orEmpty())
        // Only web URLs become links.
        Linkify.addLinks(spannable, Linkify.WEB_URLS)
        message.text = spannable
        // The touch listener is replaced on every render so it works on the spannable just shown.
        message.setOnTouchListener(UrlSpanTouchListener(spannable))
        message.isSingleLine = state.textViewState.isSingleLine
        message.maxLines = state.textViewState.maxLines
        message.ellipsize = state.textViewState.ellipsize
        // UP turns the arrow 180 degrees; DOWN leaves it at 0.
        arrow.rotation = if (state.arrowRotation == ArrowRotation.UP) UP_DEGREES else 0f
    }

    private companion object {
        const val UP_DEGREES = 180f
        const val ARROW_SIZE = 24
        const val ARROW_COLOR = 0xFFFFFFFF.toInt()
    }
}

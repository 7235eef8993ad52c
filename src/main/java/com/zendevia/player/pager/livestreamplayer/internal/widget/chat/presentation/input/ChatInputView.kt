/*
 * Lays out the message field, emoji button and send button in a row, and routes the send button
 * and the keyboard's send action into one send path. It mirrors the view model's state
 * (visibility, hint) and its empty-message action. send passes the text as typed to the view
 * model, then clears the field, drops focus, closes the keyboard and runs the callback given to
 * init. init must be called once the view is attached to a tree with a lifecycle owner. The focus
 * and emoji listener setters attach straight to the child views.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.launch

/**
 * The live page's chat input: the message field (its hint is the viewer's chat name), the emoji button and send
 * (also the keyboard's send action). Sending clears the field and closes the keyboard; an empty message is marked on
 * the field. The input shows only while the chat is enabled.
 */
internal class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: ChatInputViewModel by lazyViewModel()

    val input = EditText(context).apply {
        imeOptions = EditorInfo.IME_ACTION_SEND
        isSingleLine = true
    }
    val emojiButton = ImageView(context)
    val sendButton = ImageView(context)

    /**
     * A no-op until init stores the caller's callback.
     */
    private var onKeyboardClosed: () -> Unit = {}

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 lets the field take whatever space the two buttons leave.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(emojiButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun init(onKeyboardClosed: () -> Unit) {
        this.onKeyboardClosed = onKeyboardClosed
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()

        sendButton.setOnClickListener { send() }
        // Returns true only for the send action, so other editor actions keep their default
        // handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) send() }
        }

        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                isVisible = state.showChatInput
                // A null username shows no hint.
                input.hint = state.username
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect { action ->
                if (action == ChatInputViewModel.Action.ShowEmptyMessageError) input.error = ""
            }
        }
    }

    fun setOnFocusChangeListener(listener: (Boolean) -> Unit) {
        input.setOnFocusChangeListener { _, hasFocus -> listener(hasFocus) }
    }

    fun setOnEmojiClickListener(listener: () -> Unit) {
        emojiButton.setOnClickListener { listener() }
    }

    fun clearInputFocus() {
        input.clearFocus()
        closeKeyboard()
    }

    private fun send() {
        // The text is passed unchecked; the view model decides whether it is empty, and the field
        // is cleared either way.
        viewModel.onSendClicked(input.text.toString())
        input.text.clear()
        // Focus is dropped and the keyboard closed before the caller's callback runs.
        clearInputFocus()
        onKeyboardClosed()
    }

    private fun closeKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
    }
}

/*
 * Shows a floating question card that takes a free-text answer and an email, sends each edit,
 * click and touch to QuestionViewModel, and redraws itself from the view model's state. Call init
 * once the view is attached under a LifecycleOwner. It binds the DI scope, sizes the card on the
 * first layout, wires the listeners and starts two coroutines: one handles one-shot actions, the
 * other applies state. The state collector stores isActive, and onLayout reads it to move the card
 * between its captured starting spot and a centred spot and to switch a dimmed overlay on or off.
 */
package com.zendevia.player.common.widget.question.presentation

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.unwrappedContext
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.databinding.FwPlayerCommonViewQuestionBinding
import com.zendevia.player.common.widget.question.questionFeatureScope
import com.zendevia.uikit.R
import com.zendevia.uikit.util.KeyboardUtils
import kotlinx.coroutines.launch

internal class QuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    /**
     * Set in onLayout, where a value of 0 means "not captured yet", so a real position of exactly
     * 0 is read again on each layout pass.
     */
    private var initialX: Float = 0f
    private var initialY: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    /**
     * Hold the last flags seen from uiState, so the callbacks in init fire only when a flag
     * changes; onLayout also reads isActive.
     */
    private var isActive: Boolean = false
    private var isVisible: Boolean = false

    override val view: View
        get() = this

    /**
     * This scope, together with the view itself, is what the view exposes as a ViewScopeComponent.
     */
    override val scope: DiScope = questionFeatureScope

    private val binding = FwPlayerCommonViewQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    private val keyboardUtils: KeyboardUtils by lazyInject()

    private val viewModel: QuestionViewModel by lazyViewModel()

    private fun setupUi() {
        val unwrappedContext = context.unwrappedContext
        // The cast requires the unwrapped context to be an Activity; any other context throws
        // ClassCastException here.
        keyboardUtils.observerKeyboardStateChanges(unwrappedContext as Activity) {
            viewModel.onKeyboardVisibilityChanged(it)
        }
        with(binding) {
            submit.setOnClickListener {
                viewModel.onSubmitClicked()
            }
            send.setOnClickListener {
                viewModel.onSendClicked()
            }
            answer.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Sends the whole current text on every change, not just the edited range.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onAnswerChanged(s.toString())
                }
            })
            email.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onEmailChanged(s.toString())
                }
            })
        }
    }

    private fun hideKeyboard(view: View) {
        ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
    }

    /**
     * Active shows a dim resource colour behind the card; inactive clears it to transparent.
     */
    private fun updateOverlayColor(isActive: Boolean) {
        if (isActive) {
            binding.root.setBackgroundResource(R.color.fw__gnt_black_50)
        } else {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Both coordinate pairs come from onLayout, so calling this before the first layout places the
     * container at 0,0.
     */
    private fun updatePosition(isActive: Boolean) {
        binding.container.y = if (isActive) centerY else initialY
        binding.container.x = if (isActive) centerX else initialX
    }

    fun init(
        widthPercentage: Float = 1f,
        onOpened: (Boolean) -> Unit = {},
        onVisibilityChanged: (Boolean) -> Unit = {},
        onQuestionAnswered: () -> Unit
    ) {
        // Throws if the view is not yet attached to a view tree that has a lifecycle owner.
        val owner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")

        bindDiToViewLifecycle()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the width is set only on the first layout
                // pass. For example, a 1000px parent with 16px margins at 0.8 gives (1000-32)*0.8
                // = 774.4, which becomes 774.
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                val parentWidth = (parent as View).width
                // Only a fraction strictly between 0 and 1 narrows the container; the margins are excluded first
                if (widthPercentage > 0f && widthPercentage < 1f) {
                    binding.container.layoutParams.width = ((parentWidth -
                            binding.container.marginStart -
                            binding.container.marginEnd) * widthPercentage).toInt()
                }
            }
        })
        setupUi()
        // Collects in the owner's lifecycleScope, so collection runs until that scope is
        // cancelled, not until the view detaches.
        owner.lifecycleScope.launch {
            viewModel.uiAction.collect { event ->
                when (event) {
                    is QuestionUiAction.NotifyQuestionAnswered -> onQuestionAnswered()
                    QuestionUiAction.HideKeyboard -> hideKeyboard(this@QuestionView)
                    QuestionUiAction.ClearAnswer -> binding.answer.text.clear()
                    QuestionUiAction.ClearEmail -> binding.email.text.clear()
                    else -> {}
                }
            }
        }
        owner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (isVisible != state.isVisible) {
                    onVisibilityChanged(state.isVisible)
                }
                isVisible = state.isVisible
                if (this@QuestionView.isActive != state.isActive) {
                    onOpened(state.isActive)
                }
                this@QuestionView.isActive = state.isActive

                with(binding.root) {
                    visibility = if (state.isVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // A collapsed state shows only the thanks text and leaves the prompt text as it
                // was.
                if (state.isCollapsed) {
                    binding.thanks.visibility = View.VISIBLE
                    binding.prompt.visibility = View.GONE
                    binding.enterEmail.visibility = View.GONE
                    binding.answer.visibility = View.GONE
                    binding.email.visibility = View.GONE
                    binding.submit.visibility = View.GONE
                    binding.send.visibility = View.GONE
                } else {
                    binding.thanks.visibility = View.GONE
                    binding.prompt.text = state.questionPrompt
                    binding.prompt.visibility = if (state.isQuestionPromptVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    binding.enterEmail.visibility = if (state.isEmailPromptVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.answer.visibility = if (state.isAnswerInputVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.email.visibility = if (state.isEmailInputVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.submit.visibility = if (state.isSubmitVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.send.visibility = if (state.isSendVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // The enabled flags are applied in both branches, even while the buttons are
                // hidden.
                binding.submit.isEnabled = state.isSubmitEnable
                binding.send.isEnabled = state.isSendEnable
            }
        }
    }

    /**
     * The state collector never moves the card; position and overlay change only here, on a layout
     * pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val parentWidth = (parent as View).width
        // Positions are captured once, the first time they are known
        if (initialY == 0f) {
            initialY = binding.container.y
        }
        if (centerY == 0f) {
            // The centred y is half the captured y: a container at y=400 gets a centred y of 200.
            centerY = binding.container.y / 2
        }
        if (initialX == 0f) {
            initialX = binding.container.x
        }
        // Width is 0 until the container is measured, so centerX waits for a real width. For
        // example, a 1000px parent with a 774px container gives (1000-774)/2 = 113.
        if (centerX == 0f && binding.container.width != 0) {
            centerX = (parentWidth - binding.container.width) / 2f
        }

        updatePosition(isActive)
        updateOverlayColor(isActive)
    }

    /**
     * Releases the keyboard observer set up in setupUi when the DI scope unbinds.
     */
    override fun onScopeUnBinding() {
        keyboardUtils.destroy()
    }

    /**
     * For ACTION_DOWN the result is whatever onTouched returns; a null event or any other action
     * returns false. Returning false on ACTION_DOWN means the rest of that gesture is not
     * delivered here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                viewModel.onTouched()
            }

            else -> false
        }
    }
}

/*
 * Collects the video's question events for the view model's life and turns pins, unpins and resets
 * into showing or hiding the widget. Showing or hiding replaces the whole QuestionUiState. Text
 * callbacks keep the answer and email in private fields and enable submit or send. Submit either
 * opens the email step or sends at once. A send that the server accepts, or already had, collapses
 * the widget and emits four one-shot actions through a SingleEventFlow, which the view reads as a
 * SharedFlow.
 */
package com.zendevia.player.common.widget.question.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The question widget: shows the pinned question; submit sends the answer, or first asks for an email when the
 * question collects one (send then sends both); once the server has it (or had it) the widget collapses to thanks.
 * The widget is active (opened over the video) while the keyboard is up; a touch outside closes it.
 */
internal class QuestionViewModel(
    private val observeQuestionUseCase: ObserveQuestionUseCase,
    private val sendQuestionAnswerUseCase: SendQuestionAnswerUseCase,
) : ViewModel() {

    /**
     * show and hide each set a fresh QuestionUiState, so flags from one question (collapsed, email
     * step) do not carry over to the next.
     */
    private val _uiState = MutableStateFlow(QuestionUiState())
    val uiState: StateFlow<QuestionUiState> get() = _uiState

    private val _uiAction = SingleEventFlow<QuestionUiAction>()
    val uiAction: SharedFlow<QuestionUiAction> get() = _uiAction

    /**
     * The question on screen, or null while hidden. show compares its id to ignore a repeat pin,
     * and UnPinned matches it to decide whether to hide.
     */
    private var question: Interaction.Question? = null
    /**
     * The typed texts live here rather than in the UI state. They are trimmed only when sent.
     */
    private var answer = ""
    private var email = ""

    init {
        viewModelScope.launch {
            // Runs in viewModelScope, so collection stops when the view model is cleared. An
            // UnPinned for a question other than the shown one is ignored. A Reset shows its
            // pinned question, or hides the widget when none is pinned.
            observeQuestionUseCase().collect { event ->
                when (event) {
                    is QuestionEvent.Question.Pinned -> show(event.question)
                    is QuestionEvent.Question.UnPinned -> if (event.question.id == question?.id) hide()
                    is QuestionEvent.Reset -> event.pinnedQuestion?.let { show(it.question) } ?: hide()
                }
            }
        }
    }

    private fun show(question: Interaction.Question) {
        // A repeat pin of the shown question keeps its answer, email and collapsed state. For
        // example, a Reset that re-pins the answered question leaves the thanks showing.
        if (question.id == this.question?.id) return
        this.question = question
        answer = ""
        email = ""
        _uiState.value = QuestionUiState(isVisible = true, questionPrompt = question.question)
    }

    private fun hide() {
        question = null
        _uiState.value = QuestionUiState()
    }

    fun onAnswerChanged(text: String) {
        answer = text
        // Text of only spaces keeps submit disabled.
        _uiState.update { it.copy(isSubmitEnable = text.isNotBlank()) }
    }

    fun onEmailChanged(text: String) {
        email = text
        // The email is checked trimmed, against EMAIL.
        _uiState.update { it.copy(isSendEnable = EMAIL.matches(text.trim())) }
    }

    fun onSubmitClicked() {
        // Does nothing while no question is shown.
        val question = question ?: return
        // This only swaps the prompt, input and button for the email ones. The answer is sent
        // later from onSendClicked.
        if (question.hasAdditionalInfo) {
            _uiState.update {
                it.copy(
                    isQuestionPromptVisible = false, isAnswerInputVisible = false, isSubmitVisible = false,
                    isEmailPromptVisible = true, isEmailInputVisible = true, isSendVisible = true
                )
            }
        } else {
            // Without the email step the answer goes out with a null email.
            send(question, null)
        }
    }

    fun onSendClicked() {
        // Sends the trimmed email together with the answer kept from the first step.
        question?.let { send(it, email.trim()) }
    }

    private fun send(question: Interaction.Question, email: String?) {
        viewModelScope.launch {
            // A Failed result changes nothing here, so the inputs and buttons stay as they were.
            // The use case logs the failure.
            when (sendQuestionAnswerUseCase(question.id, answer.trim(), email)) {
                // AlreadyAnswered is handled like Success: the widget collapses to thanks and
                // stops being active.
                SendQuestionAnswerResult.Success, SendQuestionAnswerResult.AlreadyAnswered -> {
                    _uiState.update { it.copy(isCollapsed = true, isActive = false) }
                    // The actions go out in this order: hide the keyboard, clear both inputs, then
                    // notify. tryEmit does not suspend, and its Boolean result is not checked.
                    _uiAction.tryEmit(QuestionUiAction.HideKeyboard)
                    _uiAction.tryEmit(QuestionUiAction.ClearAnswer)
                    _uiAction.tryEmit(QuestionUiAction.ClearEmail)
                    _uiAction.tryEmit(QuestionUiAction.NotifyQuestionAnswered)
                }
                is SendQuestionAnswerResult.Failed -> Unit
            }
        }
    }

    fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // Once collapsed, the keyboard no longer opens the widget, so isActive stays false.
        if (_uiState.value.isCollapsed) return
        _uiState.update { it.copy(isActive = isVisible) }
    }

    /** A touch on the widget's backdrop while it is open closes it (and is consumed). */
    fun onTouched(): Boolean {
        // When the widget is not open, it returns false and leaves the touch unconsumed.
        if (!_uiState.value.isActive) return false
        _uiState.update { it.copy(isActive = false) }
        _uiAction.tryEmit(QuestionUiAction.HideKeyboard)
        return true
    }

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}

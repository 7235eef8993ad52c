package com.zendevia.player.common.widget.question.presentation

/** What the question widget shows: the prompt and answer input, then (when the host asks for one) the email input, then thanks. */
internal data class QuestionUiState(
    val isVisible: Boolean = false,
    val isActive: Boolean = false,
    val isCollapsed: Boolean = false,
    val questionPrompt: String = "",
    val isQuestionPromptVisible: Boolean = true,
    val isEmailPromptVisible: Boolean = false,
    val isAnswerInputVisible: Boolean = true,
    val isEmailInputVisible: Boolean = false,
    val isSubmitVisible: Boolean = true,
    val isSendVisible: Boolean = false,
    val isSubmitEnable: Boolean = false,
    val isSendEnable: Boolean = false,
)

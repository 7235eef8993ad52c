/*
 * One-shot commands from the question view model to its view: keyboard, input clearing, answered
 * notice.
 */
package com.zendevia.player.common.widget.question.presentation

internal sealed interface QuestionUiAction {
    object NotifyQuestionAnswered : QuestionUiAction
    object HideKeyboard : QuestionUiAction
    object ClearAnswer : QuestionUiAction
    object ClearEmail : QuestionUiAction
}

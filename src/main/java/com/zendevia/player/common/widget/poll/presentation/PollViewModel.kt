/*
 * Holds the poll widget's state as a StateFlow and its one-off answer notice as a flow of actions.
 * From creation it collects the repository's events and replaces the state only when a different
 * poll arrives. A click marks the option and sends it; the reply then turns the widget to the
 * tally, to an empty tally, or back to unmarked options.
 */
package com.zendevia.player.common.widget.poll.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollAnswerResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The poll widget: shows the launched poll's options; the option picked goes to the server and the widget turns to
 * the tally (the votes per option the server answers with). The prompt folds and unfolds the options. An ended poll
 * hides, unless the widget is [isPermanent] (it then keeps its last state).
 */
internal class PollViewModel(
    private val observePollUseCase: ObservePollUseCase,
    private val pollEventsRepository: PollEventsRepository,
    private val isPermanent: Boolean,
) : ViewModel() {

    data class Option(val text: String, val votes: Int = 0, val isSelected: Boolean = false)

    data class UiState(
        val isVisible: Boolean = false,
        val prompt: String = "",
        val options: List<Option> = emptyList(),
        val isTally: Boolean = false,
        val total: Int = 0,
        val isCollapsed: Boolean = false,
    )

    sealed interface Action {
        data class PollAnswered(val selectedOption: String) : Action
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> get() = _uiState

    private val _actions = SingleEventFlow<Action>()
    val actions: SharedFlow<Action> get() = _actions

    /**
     * The poll on screen. Its id decides whether an event is new, and a click while it is null
     * does nothing.
     */
    private var poll: Interaction.Poll? = null

    init {
        viewModelScope.launch {
            // A reset to the poll already shown changes nothing, because show returns early, so a
            // feed update keeps the selection and the tally. A reset to no poll hides only a
            // widget that is not permanent.
            observePollUseCase().collect { event ->
                when (event) {
                    is PollEvent.Poll.Launched -> show(event.poll)
                    is PollEvent.Poll.Ended -> if (event.poll.id == poll?.id && !isPermanent) hide()
                    is PollEvent.Reset -> event.launchedPoll?.let { show(it.poll) } ?: if (!isPermanent) hide() else Unit
                }
            }
        }
    }

    private fun show(poll: Interaction.Poll) {
        if (poll.id == this.poll?.id) return
        this.poll = poll
        _uiState.value = UiState(isVisible = true, prompt = poll.question, options = poll.pollOptions.map { Option(it.text) })
    }

    private fun hide() {
        poll = null
        _uiState.value = UiState()
    }

    fun onPollOptionClicked(option: Option) {
        val poll = poll ?: return
        // Taps are ignored once the tally shows. The option is marked before the request so the
        // choice appears at once.
        if (_uiState.value.isTally) return
        _uiState.update { state -> state.copy(options = state.options.map { it.copy(isSelected = it.text == option.text) }) }
        viewModelScope.launch {
            when (val result = pollEventsRepository.sendPollAnswer(poll.id, option.text)) {
                is SendPollAnswerResult.Success -> {
                    // Votes are matched to options by text, and an option the server does not
                    // count gets 0. For example, {A=3, B=1} gives A 3, B 1 and a total of 4.
                    _uiState.update { state ->
                        state.copy(
                            isTally = true,
                            options = state.options.map { it.copy(votes = result.votes[it.text] ?: 0) },
                            total = result.votes.values.sum()
                        )
                    }
                    // The notice is raised only for an answer the server took, not for one already
                    // answered.
                    _actions.tryEmit(Action.PollAnswered(option.text))
                }
                // The tally shows without counts, so each option keeps 0 votes and the total stays
                // 0.
                SendPollAnswerResult.AlreadyAnswered -> _uiState.update { it.copy(isTally = true) }
                is SendPollAnswerResult.Failed ->
                    _uiState.update { state -> state.copy(options = state.options.map { it.copy(isSelected = false) }) }
            }
        }
    }

    fun onPromptClicked() {
        _uiState.update { it.copy(isCollapsed = !it.isCollapsed) }
    }

    fun onExpandRequested() {
        _uiState.update { it.copy(isCollapsed = false) }
    }
}

package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The heart button's model: the hearts others send (batch counts) and sending the viewer's own. */
internal class HeartViewModel(
    heartRepository: HeartRepository,
    private val sendHeartUseCase: SendHeartUseCase,
) : ViewModel() {

    val heartFlow: Flow<Int> = heartRepository.heartFlow

    fun onHeartClicked() {
        viewModelScope.launch { sendHeartUseCase.invoke() }
    }
}

/*
 * Keeps the latest username from the channel's username events in a StateFlow, collected on a
 * background scope this class owns, so readers get the current name, or null before any event.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.data

import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Keeps the latest name the channel's username events carry, until [destroy]. */
internal class UsernameRepositoryImpl(
    livestreamUsernameDataSource: LivestreamUsernameDataSource,
) : UsernameRepository {

    /**
     * destroy cancels this scope, which stops collection; the StateFlow then keeps its last value.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val _usernameStateFlow = MutableStateFlow<String?>(null)
    override val usernameStateFlow: StateFlow<String?> get() = _usernameStateFlow

    init {
        scope.launch {
            livestreamUsernameDataSource.usernameEventFlow.collect { _usernameStateFlow.value = it.username }
        }
    }

    override fun destroy() = scope.cancel()
}

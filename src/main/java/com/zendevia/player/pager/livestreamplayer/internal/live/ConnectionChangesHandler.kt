/*
 * Reacts to network changes by asking the live view model to connect its web socket whenever the
 * network becomes available.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

internal class ConnectionChangesHandler(
    private val viewModel: LiveViewModel
) {

    suspend operator fun invoke(event: Boolean) {
        if (event) {
            viewModel.logger.i("${viewModel.streamable.id} - Network is available, trying to connect channel if not connected")
            viewModel.connectWebSocket()
        }
    }
}

/*
 * The two states a livestream can report to listeners: streaming or paused.
 */
package com.zendevia.livestream

sealed interface LivestreamState {
    object Streaming : LivestreamState

    object Paused : LivestreamState
}

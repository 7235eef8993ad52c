/*
 * The result of building a player: either Success holding the player, or one of several Error
 * singletons naming why none was built.
 */
package com.zendevia.livestream

sealed interface LivestreamPlayerFactoryResult {
    sealed interface Error : LivestreamPlayerFactoryResult {
        object MissingModule : Error
        object InvalidPayload : Error
        object UnknownPayload : Error
        object InvalidPlaybackUrl : Error
        object FetchSettingsError : Error
    }

    data class Success(val livestreamPlayer: LivestreamPlayer) : LivestreamPlayerFactoryResult
}

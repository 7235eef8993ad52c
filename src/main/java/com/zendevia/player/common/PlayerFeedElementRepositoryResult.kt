package com.zendevia.player.common

/** What loading the player's first feed elements gave. */
sealed interface PlayerFeedElementRepositoryResult {
    object Success : PlayerFeedElementRepositoryResult

    object Error : PlayerFeedElementRepositoryResult
}

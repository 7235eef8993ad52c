package com.zendevia.feed

/** What loading a feed page gave. */
sealed interface FeedResult {
    object Success : FeedResult

    object EndOfFeed : FeedResult

    sealed interface Error : FeedResult {
        data class GeneralError(val e: Throwable?) : Error

        object NoInternetConnectionError : Error
    }
}

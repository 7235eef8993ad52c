/*
 * Story block failures for loading, initialization and destruction as FwError values; only loading
 * carries a Cause, and every message is optional, null by default.
 */
package com.zendevia.error.storyblock

import com.zendevia.error.FwError

sealed interface StoryBlockError : FwError {
    data class LoadingFailed(
        val cause: Cause,
        val message: String? = null
    ) : StoryBlockError

    data class InitializationFailed(
        val message: String? = null
    ) : StoryBlockError

    data class DestructionFailed(
        val message: String? = null
    ) : StoryBlockError

    enum class Cause {
        NO_INTERNET_CONNECTION,
        UNKNOWN
    }
}

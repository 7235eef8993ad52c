/*
 * Result of sending a heart: success, no connection, timeout, or UnknownError with a cause text.
 */
package com.zendevia.channelconn.heart

sealed interface LivestreamHeartSendResult {
    object Success : LivestreamHeartSendResult
    sealed interface Failure : LivestreamHeartSendResult {
        object NoConnection : Failure
        object TimeOut : Failure
        data class UnknownError(val cause: String) : Failure
    }
}

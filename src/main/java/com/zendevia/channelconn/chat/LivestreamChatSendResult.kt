/*
 * Result of sending a chat message: success, or one of three failures, where only UnknownError
 * carries a cause.
 */
package com.zendevia.channelconn.chat

sealed interface LivestreamChatSendResult {
    object Success : LivestreamChatSendResult
    sealed interface Failure : LivestreamChatSendResult {
        object NoConnection : Failure
        object TimeOut : Failure
        data class UnknownError(val cause: String) : Failure
    }
}

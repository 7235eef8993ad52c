/*
 * Closed update outcome: success carries the new name; failures separate no connection, timeout,
 * or described unknown errors.
 */
package com.zendevia.channelconn.username

sealed interface LivestreamUsernameUpdateResult {
    data class Success(val newUsername: String) : LivestreamUsernameUpdateResult
    sealed interface Failure : LivestreamUsernameUpdateResult {
        object NoConnection : Failure
        object TimeOut : Failure
        data class UnknownError(val cause: String) : Failure
    }
}

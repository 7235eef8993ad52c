/*
 * Closed set of session events, each carrying the session id; the data classes compare by id
 * value.
 */
package com.zendevia.sessionmanager

public sealed interface SessionState {
    public val sessionId: String

    public data class Created(override val sessionId: String) : SessionState
    public data class Resumed(override val sessionId: String) : SessionState
    public data class Paused(override val sessionId: String) : SessionState
}

/*
 * Receives the Created, Resumed and Paused states reported by a session manager.
 */
package com.zendevia.sessionmanager

public interface SessionObserver {
    public fun onSessionStateChanged(sessionState: SessionState)
}

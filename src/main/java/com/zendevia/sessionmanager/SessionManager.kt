package com.zendevia.sessionmanager

/**
 * The SessionManager follows the app lifecycle through DefaultLifecycleObserver.
 *
 * A session is generated if:
 * First launch
 * Session expires = no foreground action has been executed and 30 minutes has passed since app went to
 * background
 * */
public interface SessionManager {
    /**
     * Observers get Created, Resumed and Paused events from lifecycle callbacks.
     */
    public fun registerSessionObserver(sessionObserver: SessionObserver)

    public fun deregisterSessionObserver(sessionObserver: SessionObserver)

    /**
     * @return UUID based session.
     * */
    public fun getSession(): String
}

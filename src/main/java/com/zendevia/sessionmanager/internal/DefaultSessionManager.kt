/*
 * Tracks one session id across foreground and background switches by observing the process
 * lifecycle. onStop sets an expiry 30 minutes ahead and reports Paused. The next onStart reports
 * Created on the first launch, a new id with Created once the expiry has passed, or Resumed with
 * the same id otherwise.
 */
package com.zendevia.sessionmanager.internal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

internal class DefaultSessionManager(
    private val uuidGenerator: UUIDGenerator
) : SessionManager, DefaultLifecycleObserver {

    private var session = uuidGenerator.generate()
    /**
     * This value is never checked, because the first onStart takes the first-launch branch and
     * onStop overwrites it before any expiry check.
     */
    private var expirationTime: Long = getNewExpirationTime()
    private val firstLaunch = AtomicBoolean(true)

    override fun getSession(): String {
        return session
    }

    private val sessionObservers = mutableSetOf<SessionObserver>()

    /**
     * Initializers run in textual order, so sessionObservers already exists here. addObserver can
     * call onStart at once if the process is already started, and that Created event then reaches
     * no observer.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun registerSessionObserver(sessionObserver: SessionObserver) {
        sessionObservers.add(sessionObserver)
    }

    override fun deregisterSessionObserver(sessionObserver: SessionObserver) {
        sessionObservers.remove(sessionObserver)
    }

    // called when the app comes to the foreground
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (firstLaunch.get()) {
            sessionObservers.forEach { observer -> observer.onSessionStateChanged(SessionState.Created(session)) }
            firstLaunch.set(false)
        } else if (getNow() >= expirationTime) {
            // the session has expired, so a new one is started
            session = uuidGenerator.generate()
            sessionObservers.forEach { observer -> observer.onSessionStateChanged(SessionState.Created(session)) }
        } else {
            sessionObservers.forEach { observer -> observer.onSessionStateChanged(SessionState.Resumed(session)) }
        }
    }

    // called when the app goes to the background
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        expirationTime = getNewExpirationTime()
        sessionObservers.forEach { observer -> observer.onSessionStateChanged(SessionState.Paused(session)) }
    }

    companion object {
        private const val SESSION_EXPIRATION_DURATION_IN_MILLIS = 1_800_000 // 30 minutes

        private fun getNewExpirationTime(): Long = getNow() + SESSION_EXPIRATION_DURATION_IN_MILLIS
        private fun getNow() = Calendar.getInstance().time.time
    }
}

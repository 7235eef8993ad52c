/*
 * Builds a DefaultSessionManager with a UUID generator; each call creates a separate manager with
 * its own session.
 */
package com.zendevia.sessionmanager

import com.zendevia.sessionmanager.internal.DefaultSessionManager
import com.zendevia.sessionmanager.internal.UUIDGenerator

public object SessionManagerFactory {

    public fun create(): SessionManager {
        val generator = UUIDGenerator()
        return DefaultSessionManager(
            uuidGenerator = generator
        )
    }
}

/*
 * Produces a new random version 4 UUID string on each call.
 */
package com.zendevia.sessionmanager.internal

import java.util.UUID

internal class UUIDGenerator {
    fun generate(): String {
        return UUID.randomUUID().toString()
    }
}

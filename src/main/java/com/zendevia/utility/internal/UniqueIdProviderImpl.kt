/*
 * Generates a random UUID on the first read and stores it in the companion, so every instance
 * returns the same value.
 */
package com.zendevia.utility.internal

import com.zendevia.utility.UniqueIdProvider
import java.util.UUID

internal class UniqueIdProviderImpl : UniqueIdProvider {

    override val uuid: String
        get() {
            if (cachedUuid.isEmpty()) {
                cachedUuid = UUID.randomUUID().toString()
            }
            return cachedUuid
        }

    companion object {
        private var cachedUuid: String = ""
    }
}

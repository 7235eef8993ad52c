package com.zendevia.utility

import com.zendevia.utility.internal.UniqueIdProviderImpl

/**
 * [UniqueIdProvider] factory class.
 */
object UniqueIdProviderFactory {

    /**
     * Creates a new instance of [UniqueIdProvider].
     */
    fun create(): UniqueIdProvider = UniqueIdProviderImpl()
}

package com.zendevia.utility

/**
 * Unique ID provider interface.
 */
interface UniqueIdProvider {

    /**
     * Random UUID, generated once and kept for the lifetime of the process.
     */
    val uuid: String
}

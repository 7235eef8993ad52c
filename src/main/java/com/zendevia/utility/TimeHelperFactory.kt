/*
 * Builds TimeHelper instances, and each call returns a new TimeHelperImpl.
 */
package com.zendevia.utility

import com.zendevia.utility.internal.TimeHelperImpl

object TimeHelperFactory {
    fun create(): TimeHelper = TimeHelperImpl()
}

package com.zendevia.utility

import android.content.Context
import com.zendevia.utility.internal.EnvironmentInfoProviderImpl

/**
 * [EnvironmentInfoProvider] factory class.
 *
 */
object EnvironmentInfoProviderFactory {

    /**
     * Creates a new instance of [EnvironmentInfoProvider].
     */
    fun create(context: Context): EnvironmentInfoProvider = EnvironmentInfoProviderImpl(context)
}

/*
 * DI factory that ignores its parameters and returns the config's maxCacheSizeBytes value.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class MaxCacheSizeProvider(
    private val config: TorbeDexConfig
) : (ParametersHolder) -> Long {
    override fun invoke(it: ParametersHolder): Long {
        return config.maxCacheSizeBytes
    }
}

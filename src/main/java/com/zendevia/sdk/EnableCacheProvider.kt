/*
 * DI factory that ignores its parameters and returns the config's enableCache flag.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class EnableCacheProvider(
    private val config: TorbeDexConfig
) : (ParametersHolder) -> Boolean {
    override fun invoke(it: ParametersHolder): Boolean {
        return config.enableCache
    }
}

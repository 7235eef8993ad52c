/*
 * DI factory that ignores its parameters and supplies the Android Context held by the config.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.di.common.ParametersHolder

internal class ConfigContextProvider(
    private val config: TorbeDexConfig
) : (ParametersHolder) -> Context {
    override fun invoke(it: ParametersHolder): Context {
        return config.context
    }
}

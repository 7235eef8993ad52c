/*
 * Creates the environment info provider from the Android Context held by the module under an empty
 * qualifier, resolved when the binding is invoked.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.EnvironmentInfoProviderFactory

internal class EnvironmentInfoBinding(private val module: DiModule) : (ParametersHolder) -> EnvironmentInfoProvider {
    override fun invoke(parametersHolder: ParametersHolder): EnvironmentInfoProvider {
        // A fresh empty ParametersHolder is used for the lookup; the caller's holder is not
        // forwarded.
        return EnvironmentInfoProviderFactory.create(module.provide(createKey("", Context::class.java), ParametersHolder()))
    }
}

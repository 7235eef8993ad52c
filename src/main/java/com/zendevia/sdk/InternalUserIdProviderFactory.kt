/*
 * DI factory that builds an InternalUserIdProvider from the config's Context and the
 * KeyValueStorage bound in the given module.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.storage.KeyValueStorage

internal class InternalUserIdProviderFactory(
    private val config: TorbeDexConfig,
    private val module: DiModule
) : (ParametersHolder) -> InternalUserIdProvider {
    /**
     * A new provider is built on every invoke, and the incoming parameters are not used.
     */
    override fun invoke(it: ParametersHolder): InternalUserIdProvider {
        return InternalUserIdProvider(
            config.context,
            module.provide(createKey("", KeyValueStorage::class.java), ParametersHolder())
        )
    }
}

/*
 * DI factory that supplies a ProductUserAgentConfig, exposed as a UserAgentConfigProvider, backed
 * by the module's ProductInfoProvider.
 */
package com.zendevia.sdk

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.sdk.internal.ProductUserAgentConfig
import com.zendevia.useragent.UserAgentConfigProvider

internal class UserAgentConfigFactory(
    private val module: DiModule
) : (ParametersHolder) -> UserAgentConfigProvider {
    /**
     * The incoming parameters are ignored, and the ProductInfoProvider is looked up from the
     * module again on every call.
     */
    override fun invoke(it: ParametersHolder): UserAgentConfigProvider {
        return ProductUserAgentConfig(
            module.provide(createKey("", ProductInfoProvider::class.java), ParametersHolder())
        )
    }
}

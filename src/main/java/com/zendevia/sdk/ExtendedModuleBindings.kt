/*
 * Registers the user-specific bindings: the generated device id string, the authenticator config
 * and the web socket base URL string.
 */
package com.zendevia.sdk

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.di.module.DiModule
import com.zendevia.utility.UniqueIdProvider

internal class ExtendedModuleBindings(
    private val internalUserIdProvider: InternalUserIdProvider,
    private val config: TorbeDexConfig,
    private val uniqueIdProvider: UniqueIdProvider,
    private val webSocket: String,
) : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        with(module) {
            // Fetched once here so the DEVICE_ID_QUALIFIER string and the authenticator config
            // carry the same value.
            val generatedUserId = internalUserIdProvider.get()
            singleProvide(String::class.java, "DEVICE_ID_QUALIFIER", GeneratedUserIdBinding(generatedUserId))
            singleProvide(
                AuthenticatorConfigProvider::class.java,
                "",
                AuthenticatorConfigBinding(config, generatedUserId, uniqueIdProvider)
            )
            // Both String bindings in this method are told apart only by their qualifier, so the
            // qualifier text must match the one used at lookup.
            singleProvide(String::class.java, "WEB_SOCKET_BASE_URL_QUALIFIER", WebSocketBaseUrlBinding(webSocket))
        }
    }
}

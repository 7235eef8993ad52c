/*
 * Builds the authenticator configuration from the SDK config's client and user ids, the already
 * generated user id and a value read from the unique id provider.
 */
package com.zendevia.sdk

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.sdk.internal.DefaultAuthenticatorConfigProvider
import com.zendevia.utility.UniqueIdProvider

internal class AuthenticatorConfigBinding(
    private val config: TorbeDexConfig,
    private val generatedUserId: String,
    private val uniqueIdProvider: UniqueIdProvider,
) : (ParametersHolder) -> AuthenticatorConfigProvider {
    /**
     * The uuid property is read when this is invoked, not when the binding is constructed; the
     * incoming parameters are ignored.
     */
    override fun invoke(parametersHolder: ParametersHolder): AuthenticatorConfigProvider =
        DefaultAuthenticatorConfigProvider(
            config.clientId,
            generatedUserId,
            config.userId,
            uniqueIdProvider.uuid
        )
}

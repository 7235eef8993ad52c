/*
 * Builds the SDK's Authenticator: a DefaultAuthenticator that checks its cached tokens with an
 * access-token validator and a refresh-token validator.
 */
package com.zendevia.authentication

import com.zendevia.authentication.internal.DefaultAuthenticator
import com.zendevia.authentication.internal.log.AuthenticationLogger
import com.zendevia.authentication.internal.validator.AccessTokenValidator
import com.zendevia.authentication.internal.validator.RefreshTokenValidator
import com.zendevia.network.http.HttpClient

object AuthenticatorFactory {
    fun create(config: AuthenticatorConfigProvider, httpClient: HttpClient): Authenticator {
        // One logger instance is shared by both validators and the authenticator.
        val logger = AuthenticationLogger()
        return DefaultAuthenticator(config, httpClient, AccessTokenValidator(logger), RefreshTokenValidator(logger), logger)
    }
}

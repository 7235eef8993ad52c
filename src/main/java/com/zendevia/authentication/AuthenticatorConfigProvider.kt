package com.zendevia.authentication

/** Who the SDK authenticates as. */
interface AuthenticatorConfigProvider {
    val clientId: String
    val userId: String
    val hostUserId: String?
    val sessionId: String
}

package com.zendevia.authentication

/** Hands out a current token, fetching or refreshing it when needed. */
interface Authenticator {
    suspend fun getRefreshedToken(): Token
}

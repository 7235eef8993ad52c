package com.zendevia.authentication.internal

/** Tokens from the OAuth endpoint with their expiry times in epoch millis. */
internal data class TokenResult(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpireTimeStamp: Long,
    val refreshTokenExpireTimeStamp: Long,
    val userId: String,
)

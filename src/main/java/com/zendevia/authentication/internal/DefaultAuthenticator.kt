/*
 * Serialises token lookups so concurrent callers share one cached TokenResult. getRefreshedToken
 * runs under a mutex: it either reuses the cached result or calls requestToken with a
 * refresh-token body or a client-credentials body, then stores whatever came back. requestToken
 * posts the JSON body to the token path and turns the reply into a TokenResult with absolute
 * expiry times. It returns null on an HTTP error or an unreadable body. The injected validators
 * alone decide which path is taken.
 */
package com.zendevia.authentication.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.Token
import com.zendevia.authentication.internal.log.AuthenticationLogger
import com.zendevia.authentication.internal.validator.TokenValidator
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the current tokens: reuses a valid access token, else refreshes with a valid refresh token,
 * else asks for new ones with the client id. A failed request gives a token that is not valid.
 */
internal class DefaultAuthenticator(
    private val config: AuthenticatorConfigProvider,
    private val httpClient: HttpClient,
    private val accessTokenValidator: TokenValidator,
    private val refreshTokenValidator: TokenValidator,
    private val logger: AuthenticationLogger,
) : Authenticator {
    /**
     * The lock is held across the network call, so a second caller waits and then sees the result
     * the first caller stored, instead of sending its own request.
     */
    private val mutex = Mutex()
    private var tokenResult: TokenResult? = null

    override suspend fun getRefreshedToken(): Token = mutex.withLock {
        val current = tokenResult
        val result = when {
            accessTokenValidator.isValid(current) -> current
            // current!! throws if the refresh validator accepts a null result, so that validator
            // must reject null.
            refreshTokenValidator.isValid(current) -> requestToken(
                JSONObject().put("grant_type", "refresh_token").put("refresh_token", current!!.refreshToken)
            )
            else -> requestToken(
                JSONObject()
                    .put("grant_type", "client_credentials")
                    .put("client_id", config.clientId)
                    .put("guest_id", config.userId)
                    .put("host_user_id", config.hostUserId ?: "")
                    .put("session_id", config.sessionId)
            )
        }
        // A failed request stores null here, which drops the previous tokens; the next call has no
        // refresh token to send.
        tokenResult = result
        // With no result, the Token's accessToken is null, so isValid is false and buildHeaders
        // adds no Authorization header; the user id falls back to the configured one.
        Token(result?.accessToken, result?.userId ?: config.userId)
    }

    private suspend fun requestToken(body: JSONObject): TokenResult? {
        val request = HttpRequest.Builder(TOKEN_PATH)
            .method(HttpRequest.Method.POST)
            .headers(mapOf("Content-Type" to "application/json"))
            .body(body.toString())
            .useCache(false)
            .build()
        return when (val state = httpClient.execute(request)) {
            is RequestState.Success -> try {
                // Both this constructor on a non-JSON body and getString on a missing access_token
                // throw JSONException, which is caught below. The other fields use opt* and
                // default to an empty string or 0.
                val json = JSONObject(state.value)
                // expires_in is in seconds. For example, now = 1000000 and expires_in = 3600 give
                // 1000000 + 3600000 = 4600000 ms; a missing field gives 0, so the expiry is now.
                val now = System.currentTimeMillis()
                TokenResult(
                    accessToken = json.getString("access_token"),
                    refreshToken = json.optString("refresh_token"),
                    accessTokenExpireTimeStamp = now + json.optLong("expires_in") * 1000,
                    refreshTokenExpireTimeStamp = now + json.optLong("refresh_token_expires_in") * 1000,
                    userId = json.optString("user_id").ifEmpty { config.userId },
                )
            } catch (e: JSONException) {
                logger.e("Token response unreadable", throwable = e)
                null
            }
            is RequestState.Error -> {
                logger.w("Token request failed: ${state.code} ${state.message}")
                null
            }
        }
    }

    private companion object {
        const val TOKEN_PATH = "/oauth/token"
    }
}

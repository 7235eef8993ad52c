package com.zendevia.authentication

/** An access token for the SDK's servers; without one, isValid is false and no auth header is built. */
class Token(val accessToken: String?, val userId: String) {

    fun isValid(): Boolean = !accessToken.isNullOrEmpty()

    fun buildHeaders(extraHeaders: Map<String, String> = emptyMap()): Map<String, String> =
        if (accessToken.isNullOrEmpty()) extraHeaders else extraHeaders + ("Authorization" to "Bearer $accessToken")
}

/*
 * Checks a token result's access token against the current epoch-millisecond time, logs both
 * values, and reports it valid only before its expiry.
 */
package com.zendevia.authentication.internal.validator

import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthenticationLogger
import java.util.Calendar

internal class AccessTokenValidator(
    private val logger: AuthenticationLogger,
) : TokenValidator {

    override fun isValid(tokenResult: TokenResult?): Boolean {
        tokenResult?.run {
            val currentTime = Calendar.getInstance().time.time
            logger.v {
                "IsAccessTokenValid: ${currentTime < accessTokenExpireTimeStamp} - " +
                    "currentTime: $currentTime - accessTokenExpiresIn: $accessTokenExpireTimeStamp"
            }
            // Strict less-than: with expiry 1000 and current time 1000 the token is already
            // invalid; a null result never enters this block.
            if (currentTime < accessTokenExpireTimeStamp) {
                return true
            }
        }

        return false
    }
}

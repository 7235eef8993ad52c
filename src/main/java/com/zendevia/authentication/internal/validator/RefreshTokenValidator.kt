/*
 * Applies the access-token check to the refresh token: the current epoch-millisecond time must be
 * strictly below the refresh expiry timestamp, and a null result is invalid.
 */
package com.zendevia.authentication.internal.validator

import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthenticationLogger
import java.util.Calendar

internal class RefreshTokenValidator(
    private val logger: AuthenticationLogger,
) : TokenValidator {

    override fun isValid(tokenResult: TokenResult?): Boolean {
        tokenResult?.run {
            // Read once so that the logged value and the comparison use the same instant.
            val currentTime = Calendar.getInstance().time.time
            logger.v {
                "IsRefreshTokenValid: ${currentTime < refreshTokenExpireTimeStamp} - " +
                    "currentTime: $currentTime - " +
                    "refreshTokenExpiresIn: $refreshTokenExpireTimeStamp"
            }
            if (currentTime < refreshTokenExpireTimeStamp) {
                return true
            }
        }

        return false
    }
}

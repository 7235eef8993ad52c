/*
 * Decides whether a cached TokenResult, possibly null, can be used.
 */
package com.zendevia.authentication.internal.validator

import com.zendevia.authentication.internal.TokenResult

internal interface TokenValidator {
    fun isValid(tokenResult: TokenResult?): Boolean
}

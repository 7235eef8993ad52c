// Stand-in for the engagement SDK core's hook for its security module.
package com.moengage.core.internal.security

import crypto.CryptoResult
import crypto.CryptographyRequest

interface SecurityHandler {
    fun cryptoText(cryptographyRequest: CryptographyRequest): CryptoResult
}

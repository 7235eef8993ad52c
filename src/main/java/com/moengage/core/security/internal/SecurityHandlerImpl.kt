package com.moengage.core.security.internal

import androidx.annotation.Keep
import cipher.AesCipher
import cipher.RsaCipher
import com.moengage.core.internal.security.SecurityHandler
import crypto.CryptoAlgorithm
import crypto.CryptoOperation
import crypto.CryptoResult
import crypto.CryptoStatus
import crypto.CryptographyRequest
import logger.Logger

/**
 * Implementation of the `SecurityHandler` interface for performing cryptographic transformations.
 *
 * This class handles text encryption and decryption using AES-256-GCM and RSA algorithms
 * based on the type of request received.
 *
 * All exceptions during cryptographic operations are logged and mapped to a [CryptoResult]
 * with [CryptoStatus.FAILURE].
 */
@Keep
class SecurityHandlerImpl : SecurityHandler {
    private val tag = "Security_2.6.0_SecurityHandlerImpl"

    /**
     * Any Throwable from the cipher, including Errors, becomes a FAILURE result, so this method
     * never throws to the caller.
     */
    override fun cryptoText(cryptographyRequest: CryptographyRequest): CryptoResult {
        return try {
            val result = when (cryptographyRequest.algorithm) {
                CryptoAlgorithm.AES_256_GCM -> cryptoAESGCM(cryptographyRequest)
                CryptoAlgorithm.RSA -> cryptoRSA(cryptographyRequest)
            }
            // SUCCESS can carry a null result, because RSA decryption returns null without
            // raising.
            CryptoResult(CryptoStatus.SUCCESS, result)
        } catch (e: Throwable) {
            Logger.log(1, e) { "$tag cryptoText() : " }
            CryptoResult(CryptoStatus.FAILURE)
        }
    }

    /**
     * Performs AES-256-GCM encryption or decryption based on the operation type.
     *
     * @param cryptographyRequest The cryptographic request containing operation, key, and input text.
     * @return The encrypted or decrypted string depending on the operation.
     */
    private fun cryptoAESGCM(cryptographyRequest: CryptographyRequest): String? {
        // The when needs no else branch because it covers every CryptoOperation value.
        return when (cryptographyRequest.operation) {
            CryptoOperation.ENCRYPT -> AesCipher.encrypt(
                cryptographyRequest.key,
                cryptographyRequest.text,
            )
            CryptoOperation.DECRYPT -> AesCipher.decrypt(
                cryptographyRequest.key,
                cryptographyRequest.text,
            )
        }
    }

    /**
     * Performs RSA encryption based on the operation type.
     *
     * Note: RSA decryption is not implemented and returns `null`.
     *
     * @param cryptographyRequest The cryptographic request containing operation, key, and input text.
     * @return The encrypted string or null depending on the operation.
     */
    private fun cryptoRSA(cryptographyRequest: CryptographyRequest): String? {
        // Only ENCRYPT calls the cipher. DECRYPT yields null, which cryptoText still reports as
        // SUCCESS.
        return when (cryptographyRequest.operation) {
            CryptoOperation.ENCRYPT -> RsaCipher.encrypt(
                cryptographyRequest.key,
                cryptographyRequest.text,
            )
            CryptoOperation.DECRYPT -> null
        }
    }
}

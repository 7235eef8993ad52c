// Stand-ins for the engagement SDK's cryptography request and result models.
package crypto

enum class CryptoAlgorithm { AES_256_GCM, RSA }

enum class CryptoOperation { ENCRYPT, DECRYPT }

enum class CryptoStatus { SUCCESS, FAILURE }

class CryptographyRequest(
    val algorithm: CryptoAlgorithm,
    val operation: CryptoOperation,
    val key: String,
    val text: String,
)

class CryptoResult(val status: CryptoStatus, val result: String? = null)

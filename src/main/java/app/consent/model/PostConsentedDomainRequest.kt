/*
 * Request data for posting consented domains: a list of domain names plus identifying strings for
 * consent, country, date, OS, partial IP and SDK.
 */
package app.consent.model

data class PostConsentedDomainRequest(
    val consentId: String,
    val country: String,
    val domains: List<String>,
    val entryDate: String,
    val os: String,
    val partialIp: String,
    val sdk: String
)
{
    /**
     * Prints every field, including consentId and partialIp. Domains uses the List's own format,
     * such as [a, b].
     */
    override fun toString(): String {
        return "PostConsentedDomainRequest(" +
                "consentId=$consentId, " +
                "country=$country, " +
                "domains=$domains, " +
                "entryDate=$entryDate, " +
                "os=$os, " +
                "partialIp=$partialIp, " +
                "sdk=$sdk" +
                ")"
    }
}

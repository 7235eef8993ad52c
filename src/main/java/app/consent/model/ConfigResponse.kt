/*
 * Carries consent configuration settings as an immutable data class whose fields are all non-null
 * Strings.
 */
package app.consent.model

data class ConfigResponse (
    val attSupport: String,
    val assetBaseUrl: String,
    val domain: String,
    val locale: String,
    val gcmSettings: String,
    val gcmDefaults: String
)
{
    /**
     * Replaces the generated toString. It prints every field under the label
     * GetConsentConfigsResponse instead of the class name.
     */
    override fun toString(): String {
        return "GetConsentConfigsResponse(" +
                "attSupport=$attSupport, " +
                "assetBaseUrl=$assetBaseUrl, " +
                "domain=$domain, " +
                "locale=$locale, " +
                "gcmSettings=$gcmSettings, " +
                "gcmDefaults=$gcmDefaults" +
                ")"
    }
}

package consent

/**
 * Scoped consent data class for Google Consent Mode.
 */
data class GoogleConsentsScope(
    val grantedAdStorage: Boolean?,
    val grantedAnalyticsStorage: Boolean?,
    val grantedAdUserData: Boolean?,
    val grantedAdPersonalization: Boolean?
)

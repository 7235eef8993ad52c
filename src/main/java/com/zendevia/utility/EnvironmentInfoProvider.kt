package com.zendevia.utility

/**
 * Interface that holds information about the current environment.
 *
 */
interface EnvironmentInfoProvider {
    /**
     * SDK platform.
     */
    val platform: String

    /**
     * OS is android.
     */
    val os: String

    /**
     * Android OS version.
     */
    val osVersion: String

    /**
     * System language.
     */
    val language: String

    /**
     * The full set of available languages as a comma-separated list.
     * e.g. “en-GB-oxendict,en-US,nl-NL,az-Arab”.
     * A list of BCP 47 language tags accepted in most places where this API is required.
     * See [LocaleList.toLanguageTags].
     */
    val systemCommaSeparatedLocales: String

    /**
     * System locale country code.
     */
    val countryCode: String

    /**
     * Version name of the host app.
     */
    val hostAppVersionName: String?

    /**
     * Available screen display height in pixels, not including system UI
     * such as the status bar and navigation bar.
     */
    val displayHeight: Int

    /**
     * Available screen display width in pixels, not including system UI
     * such as the status bar and navigation bar.
     */
    val displayWidth: Int
}

/*
 * Reads every value from the platform on each property access and caches nothing, so a change to
 * the locale, display or app version shows on the next read.
 */
package com.zendevia.utility.internal

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.getPackageInfoCompat
import java.util.Locale

internal class EnvironmentInfoProviderImpl(private val context: Context) : EnvironmentInfoProvider {

    override val platform: String
        get() = "android_sdk"

    override val os: String
        get() = "android"

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Locale.toString joins parts with underscores, so en_GB becomes en-GB.
     */
    override val language: String
        get() = Locale.getDefault().toString().replace("_", "-")

    override val systemCommaSeparatedLocales: String
        get() = LocaleList.getDefault().toLanguageTags()

    /**
     * Uses the system resources rather than the context's, so the country comes from the device
     * configuration.
     */
    override val countryCode: String
        get() = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)!!.country

    /**
     * PackageInfo.versionName can be null, which is why this property is nullable.
     */
    override val hostAppVersionName: String?
        get() = context.getPackageInfoCompat().versionName

    override val displayHeight: Int
        get() = context.resources.displayMetrics.heightPixels
    
    override val displayWidth: Int
        get() = context.resources.displayMetrics.widthPixels

}

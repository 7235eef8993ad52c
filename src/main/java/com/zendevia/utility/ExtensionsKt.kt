/*
 * Context and Bundle helpers that call the typed overloads added in Android 13 (Tiramisu) and fall
 * back to the deprecated calls on older releases, so callers use one signature on every version.
 */
@file:JvmName("ExtensionsKt")

package com.zendevia.utility

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import java.io.Serializable

@Suppress("DEPRECATION")
internal fun Context.getApplicationInfoCompat(flags: Int? = null): ApplicationInfo {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // A null flags argument becomes 0, and the Int is widened to Long because the flags
        // wrappers take a Long.
        return packageManager
            .getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of((flags ?: 0).toLong()),
            )
    } else {
        return packageManager.getApplicationInfo(packageName, flags ?: 0)
    }
}

@Suppress("DEPRECATION")
internal fun Context.getPackageInfoCompat(flags: Int? = null): PackageInfo {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return packageManager
            .getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of((flags ?: 0).toLong()),
            )
    } else {
        // Before Tiramisu, the Int flags go straight to the deprecated overload, which the
        // file-level suppression permits.
        return packageManager.getPackageInfo(packageName, flags ?: 0)
    }
}


@Suppress("DEPRECATION")
internal inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        // Older releases only have the untyped getter, so the safe cast returns null instead of
        // throwing when the stored value is not a T.
        getSerializable(key) as? T
    }
}

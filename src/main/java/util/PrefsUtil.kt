package util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default preferences, where the IAB TCF keys (IABTCF_*) are kept.
 */
object PrefsUtil {
    fun getDefaultPreferences(context: Context): SharedPreferences? =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getSharedPreferences(context: Context): SharedPreferences? = getDefaultPreferences(context)
}

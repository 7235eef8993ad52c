package preferences

import android.content.Context
import android.content.SharedPreferences

/** Preferences kept by earlier SDK versions, read when migrating their values. */
object DatabaseUpgradeUtil {
    private const val LEGACY_PREFERENCES_NAME = "com.zendevia.preferences"

    fun legacyPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(LEGACY_PREFERENCES_NAME, Context.MODE_PRIVATE)
}

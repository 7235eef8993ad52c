/*
 * Persists a single consent-present flag in a private SharedPreferences file named by
 * METADATA_KEY, wrapping the application context. Reads default to false until the flag is set,
 * and writes go through apply(), which commits asynchronously.
 */
package consent

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

/**
 * Manages ObviTia-specific consent preferences and flags.
 */
class ConsentPreferences(context: Context) : ContextWrapper(context.applicationContext) {

    companion object {
        private const val METADATA_KEY = "com.obvitia.consentsdk.METADATA_KEY"
        private const val CONSENT_PRESENT_KEY = "consent_present"
    }

    private val prefs: SharedPreferences = getSharedPreferences(METADATA_KEY, MODE_PRIVATE)
    
    var isConsentPresent: Boolean
        get() = prefs.getBoolean(CONSENT_PRESENT_KEY, false)
        set(value) {
            prefs.edit().putBoolean(CONSENT_PRESENT_KEY, value).apply()
        }
}

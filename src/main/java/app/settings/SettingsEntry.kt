/*
 * Declares a settings entry with getters for an attribute, a Schema17Changes value and a
 * MarketingParser status. It also has setters for several boolean flags, a time and a status.
 * Callers receive a NullPointerException from any of them.
 */
package app.settings

import app.preferences.MarketingParser
import app.preferences.PatternShape
import app.preferences.Schema17Changes

// Members are stubs that always throw.
class SettingsEntry {
    fun clear() {
        throw NullPointerException()
    }

    /**
     * Although the return type is nullable, no call ever returns null; it ends in the exception
     * instead.
     */
    fun getAttribute(attributeName: String): PatternShape? = throw NullPointerException()

    fun getChanges(): Schema17Changes = throw NullPointerException()

    fun getStatus(): MarketingParser = throw NullPointerException()

    fun setEnabled(isEnabled: Boolean) {
        throw NullPointerException()
    }

    fun setFeatureEnabled(isEnabled: Boolean) {
        throw NullPointerException()
    }

    fun setPreference(preference: Boolean) {
        throw NullPointerException()
    }

    fun setOptionEnabled(isEnabled: Boolean) {
        throw NullPointerException()
    }

    fun setTime(time: Long) {
        throw NullPointerException()
    }

    fun setStatus(status: MarketingParser) {
        throw NullPointerException()
    }
}

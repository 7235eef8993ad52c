package app.settings

import app.attributes.AttributeKey
import app.preferences.ClearSignal

// Members are stubs that always throw.
class SettingsStore {
    /**
     * Callers get NullPointerException here, never an empty set.
     */
    fun getEntries(): Set<AttributeKey> = throw NullPointerException()
    fun getSettings(): ClearSignal = throw NullPointerException()
}

/*
 * Each storage call maps onto one private SharedPreferences file with a fixed name, so instances
 * built from any context share the same values. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.zendevia.storage.internal

import android.content.Context
import com.zendevia.storage.KeyValueStorage

/** KeyValueStorage on the SDK's own SharedPreferences file. */
internal class KeyValueStorageImpl(context: Context) : KeyValueStorage {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The platform getString may return null, so the default is applied again to keep the non-null
     * return type.
     */
    override fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun setValue(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun setValue(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun setValue(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun clearValue(key: String) = preferences.edit().remove(key).apply()

    private companion object {
        const val PREFERENCES_NAME = "com.zendevia.storage"
    }
}

/*
 * Values are read back by the same key they were set with; each getter returns its default when
 * nothing is stored.
 */
package com.zendevia.storage

/** Small persistent values by key. */
interface KeyValueStorage {
    fun getString(key: String, defaultValue: String = ""): String
    fun getLong(key: String, defaultValue: Long = 0L): Long
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun setValue(key: String, value: String)
    fun setValue(key: String, value: Long)
    fun setValue(key: String, value: Boolean)
    fun clearValue(key: String)
}

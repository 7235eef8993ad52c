/*
 * Persists toggles as one JSON array string under a single key-value storage entry and reads them
 * back. It uses the same key/value object format as the bundled defaults. saveToggles replaces the
 * entry whole, so loadToggles returns the last saved set.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.common.toList
import com.zendevia.featuretoggle.Toggle
import com.zendevia.storage.KeyValueStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class StorageToggleRepository(
    private val storage: KeyValueStorage,
    private val logger: ToggleLogger
) : LocalToggleRepository {

    override suspend fun loadToggles(): Set<Toggle> {
        val localValue = storage.getString(FEATURE_TOGGLES_PREF_KEY)

        // An empty stored string is treated as nothing saved.
        if (localValue.isEmpty()) return emptySet()

        return try {
            val jsonArray = JSONArray(localValue)
            jsonArray.toList().map { flag ->
                Toggle(
                    key = flag.optString("key"),
                    value = flag.optBoolean("value")
                )
            }.toSet()
        } catch (e: JSONException) {
            logger.e("Failed to parse feature toggles from local json string: $localValue", e = e)
            // Corrupt data is cleared, so the next load returns empty at once instead of failing
            // to parse again.
            storage.clearValue(FEATURE_TOGGLES_PREF_KEY)
            emptySet()
        }
    }

    fun saveToggles(toggles: Set<Toggle>) {
        val jsonArray = JSONArray()
        toggles.forEach {
            val jsonObject = JSONObject()
            jsonObject.put("key", it.key)
            // For example, a toggle with key "a" and value true is stored as
            // [{"key":"a","value":true}].
            jsonObject.put("value", it.value)
            jsonArray.put(jsonObject)
        }
        val jsonString = jsonArray.toString()
        storage.setValue(FEATURE_TOGGLES_PREF_KEY, jsonString)
    }

    companion object {
        const val FEATURE_TOGGLES_PREF_KEY = "FEATURE_TOGGLES_PREF_KEY"
    }
}

/*
 * Reads the bundled default toggles from a raw resource. The resource holds a JSON array of
 * objects with key and value fields.
 */
package com.zendevia.featuretoggle.internal

import android.content.Context
import com.zendevia.common.toList
import com.zendevia.featuretoggle.R
import com.zendevia.featuretoggle.Toggle
import org.json.JSONArray

internal class ResourceToggleRepository(
    private val context: Context
) : ToggleRepository {

    override suspend fun loadToggles(): Set<Toggle> {
        val inputStream = context.resources.openRawResource(R.raw.feature_toggles_default)
        val text = inputStream.bufferedReader().use { it.readText() }
        inputStream.close()
        val jsonArray = JSONArray(text)
        // A missing key becomes an empty string, and a missing or non-boolean value becomes false.
        return jsonArray.toList().map { flag ->

            Toggle(
                key = flag.optString("key"),
                value = flag.optBoolean("value")
            )
        }.toSet()
    }
}

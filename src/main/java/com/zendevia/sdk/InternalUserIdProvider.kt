/*
 * Returns a per-install user id: the stored id if there is one, otherwise the legacy guest id,
 * otherwise a new random UUID.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.storage.KeyValueStorage
import preferences.DatabaseUpgradeUtil
import java.util.UUID

internal class InternalUserIdProvider(
    private val context: Context,
    private val keyValueStorage: KeyValueStorage
) {
    companion object {
        private const val USER_ID_KEY = "user_generated_id_by_sdk_key"
        private const val USER_ID_V1_KEY = "guest_id"
    }

    fun get(): String {
        var userId: String? = keyValueStorage.getString(USER_ID_KEY, "")

        if (userId.isNullOrEmpty()) {
            userId = getUserIdFromV1(context)
            if (userId.isNullOrBlank()) {
                userId = UUID.randomUUID().toString()
            }
            // The chosen id is saved even when it comes from the legacy store, so later calls find
            // it here and skip the legacy lookup.
            keyValueStorage.setValue(USER_ID_KEY, userId)
        }
        return userId
    }

    private fun getUserIdFromV1(context: Context): String? {
        return DatabaseUpgradeUtil.legacyPreferences(context).getString(USER_ID_V1_KEY, null)
    }
}

// Stand-in for the engagement SDK core's hook for its encrypted-storage module.
package com.moengage.core.internal.storage.encrypted

import android.content.Context
import android.content.SharedPreferences
import instance.InstanceMeta

interface EncryptedStorageHandler {
    fun getEncryptedSharedPreference(context: Context, instanceMeta: InstanceMeta): SharedPreferences
}

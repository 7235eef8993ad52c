package com.moengage.core.storage.encrypted.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.moengage.core.internal.storage.encrypted.EncryptedStorageHandler
import encryptedprefs.EncryptedPrefsFactory
import instance.InstanceMeta

/**
 * Implementation of [EncryptedStorageHandler] that provides
 * access to encrypted [SharedPreferences] instances.
 *
 * The implementation delegates to [EncryptedPrefsFactory]
 * to create and retrieve the encrypted shared preferences for the
 * given Android context and SDK instance metadata.
 */
@Keep
class EncryptedStorageHandlerImpl : EncryptedStorageHandler {

    /**
     * Returns an encrypted [SharedPreferences] instance for the specified SDK instance.
     *
     * @param context Android context used to access shared preferences storage.
     * @param instanceMeta Metadata describing the SDK instance for which the
     * encrypted preferences should be created.
     * @return Encrypted [SharedPreferences] associated with the given instance metadata.
     */
    override fun getEncryptedSharedPreference(
        context: Context,
        instanceMeta: InstanceMeta,
    ): SharedPreferences {
        // Each call asks the factory for preferences tied to this instanceMeta, so separate SDK
        // instances get separate encrypted stores.
        return EncryptedPrefsFactory.create(context, instanceMeta)
    }
}

/*
 * Creates the Context-backed KeyValueStorage implementation, so callers never refer to the
 * internal class.
 */
package com.zendevia.storage

import android.content.Context
import com.zendevia.storage.internal.KeyValueStorageImpl

object KeyValueStorageFactory {

    fun create(context: Context): KeyValueStorage {
        return KeyValueStorageImpl(context)
    }
}

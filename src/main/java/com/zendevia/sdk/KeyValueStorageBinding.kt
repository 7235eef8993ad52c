/*
 * Builds key-value storage from the module's unqualified Android Context, which is resolved only
 * when invoked and so must be registered beforehand.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory

internal class KeyValueStorageBinding(private val module: DiModule) : (ParametersHolder) -> KeyValueStorage {
    override fun invoke(parametersHolder: ParametersHolder): KeyValueStorage {
        return KeyValueStorageFactory.create(
            module.provide(createKey("", Context::class.java), ParametersHolder())
        )
    }
}

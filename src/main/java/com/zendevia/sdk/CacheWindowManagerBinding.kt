/*
 * Creates the cache window manager on demand from the module's unqualified key-value storage and a
 * fixed window length.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.storage.CacheWindowManager
import com.zendevia.storage.CacheWindowManagerFactory
import com.zendevia.storage.KeyValueStorage

internal class CacheWindowManagerBinding(private val module: DiModule) : (ParametersHolder) -> CacheWindowManager {
    override fun invoke(parametersHolder: ParametersHolder): CacheWindowManager {
        // 10 × 24 × 3600 × 1000 gives 864000000; the storage is looked up at call time, so
        // KeyValueStorage must be registered on the module by then.
        return CacheWindowManagerFactory.create(
            module.provide(createKey("", KeyValueStorage::class.java), ParametersHolder()),
            // ten days in milliseconds
            864000000L,
        )
    }
}

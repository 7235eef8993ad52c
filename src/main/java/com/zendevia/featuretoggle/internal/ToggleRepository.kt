/*
 * Declares the suspending toggle source used by the remote and resource loaders.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle

internal interface ToggleRepository {
    suspend fun loadToggles(): Set<Toggle>
}

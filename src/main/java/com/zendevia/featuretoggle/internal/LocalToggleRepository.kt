/*
 * Declares a suspending source of toggles kept on the device.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle

internal interface LocalToggleRepository {
    suspend fun loadToggles(): Set<Toggle>
}

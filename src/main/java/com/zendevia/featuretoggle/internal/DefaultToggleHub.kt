/*
 * Fills an in-memory toggle set from the first non-empty source: remote, then stored, then bundled
 * defaults. The init method has to finish before getFlag or getAllFlags see any toggles. Until
 * then, lookups see an empty set and getFlag returns false.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle
import com.zendevia.featuretoggle.ToggleHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DefaultToggleHub(
    private val defaultToggleRepository: ToggleRepository,
    private val localToggleRepository: LocalToggleRepository,
    private val remoteToggleRepository: ToggleRepository
) : ToggleHub {

    private val flags = mutableSetOf<Toggle>()

    override fun getAllFlags(): Set<Toggle> {
        return flags
    }

    override fun getFlag(toggleName: String): Boolean {
        // A key with no toggle returns false. If several toggles share one key, the first in set
        // iteration order wins.
        return flags.firstOrNull { it.key == toggleName }?.value ?: false
    }

    override suspend fun init(): Unit = withContext(Dispatchers.IO) {
        // Always try to load flags from remote
        val remoteFlags = remoteToggleRepository.loadToggles()
        // An empty remote result falls through to the stored toggles.
        if (remoteFlags.isNotEmpty()) {
            (localToggleRepository as StorageToggleRepository).saveToggles(remoteFlags)
            flags.addAll(remoteFlags)
        } else {
            val localFlags = localToggleRepository.loadToggles()
            if (localFlags.isNotEmpty()) {
                flags.addAll(localFlags)
            } else {
                val defaultFlags = defaultToggleRepository.loadToggles()
                (localToggleRepository as StorageToggleRepository).saveToggles(defaultFlags)
                flags.addAll(defaultFlags)
            }
        }
    }
}

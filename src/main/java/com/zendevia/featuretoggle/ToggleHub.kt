package com.zendevia.featuretoggle

/** The SDK's feature flags, loaded by init (from the server, else saved, else built-in). */
interface ToggleHub {
    fun getAllFlags(): Set<Toggle>

    fun getFlag(toggleName: String): Boolean

    suspend fun init()
}

package com.zendevia.common

/** Whether SDK init has completed. */
object SdkStateHolder {
    @Volatile
    private var initialized = false

    fun isSdkInitialized(): Boolean = initialized

    fun sdkInitialized() {
        initialized = true
    }
}

package startup

import model.SdkInstance

/** Holds the app's SDK instance: `Sdk.instance.getInstance()` is the one instance, made on first use. */
class Sdk private constructor() {
    private var sdkInstance: SdkInstance? = null

    @Synchronized
    fun getInstance(): SdkInstance = sdkInstance ?: SdkInstance().also { sdkInstance = it }

    companion object {
        val instance = Sdk()
    }
}

package talvalin.sdk

/** Result of SdkUtility.initSdk. */
interface InitCallback {
    fun onInitialized()

    fun onFailure(throwable: Throwable)
}

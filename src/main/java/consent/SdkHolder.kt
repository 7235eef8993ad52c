package consent

/**
 * ObviTia SDK Entry Point
 */
object SdkHolder {
    private var obviTiaSdk: ObviTiaSdk? = null

    /**
     * Reading before any ObviTiaSdk is constructed throws IllegalStateException.
     */
    var sdk: ObviTiaSdk
        get() = obviTiaSdk ?: throw IllegalStateException("SDK not initialized")
        set(obviTia) {
            obviTiaSdk = obviTia
        }
}

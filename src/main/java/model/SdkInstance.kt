package model

import android.app.Application
import logger.Logger
import sync.SyncJob

/** The app's SDK instance, started once from the Application with [init]. */
class SdkInstance {
    var application: Application? = null
        private set

    val isInitialized: Boolean
        get() = application != null

    /** The engagement SDK's logger, settings and flags of this instance. */
    val logger = Logger("MoE_Core")
    val configurationProvider = ConfigurationProvider()
    private val config = SdkConfig()

    fun config(): SdkConfig = config

    fun getConfig(): SdkConfig = config

    /** True when no data sync is outstanding for this instance. */
    fun getSyncStatus(): Boolean = !SyncJob.isPending(this)

    fun init(application: Application) {
        if (isInitialized) return
        this.application = application
    }
}

package model

import android.app.Application

/** The app's SDK instance, started once from the Application with [init]. */
class SdkInstance {
    var application: Application? = null
        private set

    val isInitialized: Boolean
        get() = application != null

    fun init(application: Application) {
        if (isInitialized) return
        this.application = application
    }
}

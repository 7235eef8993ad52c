/*
 * Runs process-wide startup by storing the Application in appContext, initialising the Sdk
 * instance, and then registering an ActivityLifecycleTracker.
 */
package com.samsung.ecomm.global.shop_app

import android.app.Application
import base.BaseApplication
import app.push.ActivityLifecycleTracker
import model.SdkInstance
import startup.Sdk

class SamsungApp : BaseApplication() {
  companion object {
    lateinit var appContext: Application
    var defaultSdkInstance: SdkInstance? = null
    var appId: String? = null
    var userId: String? = null
    var sdkInstance: SdkInstance? = null
  }

  override fun onCreate() {
    super.onCreate()

    // appContext is lateinit, so any read before this assignment throws
    // UninitializedPropertyAccessException.
    appContext = this

    Sdk.instance.getInstance().init(this)

    registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
  }
}

/*
 * Hands out DevicePerformanceClient instances built by zze, from either an Activity or a plain
 * Context.
 */
package com.google.android.gms.deviceperformance

import android.app.Activity
import android.content.Context

import com.google.android.gms.deviceperformance.internal.zze

object DevicePerformance {
  fun getClient(activity: Activity): DevicePerformanceClient {
    return zze(activity)
  }

  fun getClient(context: Context): DevicePerformanceClient {
    return zze(context)
  }
}

// Stand-in for the Play services device-performance client (its library is on no Maven registry); the device answers.
package com.google.android.gms.deviceperformance.internal

import android.app.Activity
import android.content.Context
import android.os.Build
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.deviceperformance.DevicePerformanceClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The client on the DevicePerformance.API; the media performance class is the one the device declares. */
class zze : GoogleApi<Api.ApiOptions.NoOptions>, DevicePerformanceClient {
    constructor(activity: Activity) : super(activity, zza(), Api.ApiOptions.NO_OPTIONS, Settings.DEFAULT_SETTINGS)

    constructor(context: Context) : super(context, zza(), Api.ApiOptions.NO_OPTIONS, Settings.DEFAULT_SETTINGS)

    override fun mediaPerformanceClass(): Task<Int> =
        Tasks.forResult(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.VERSION.MEDIA_PERFORMANCE_CLASS else 0)
}

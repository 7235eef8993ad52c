/*
 * Declares a client whose one call gives the media performance class as an asynchronous Int Task.
 */
package com.google.android.gms.deviceperformance

import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.HasApiKey
import com.google.android.gms.tasks.Task

interface DevicePerformanceClient : HasApiKey<Api.ApiOptions.NoOptions> {
  fun mediaPerformanceClass(): Task<Int>
}

/*
 * Combines the zzf builder and a fresh client key into one Api named DevicePerformance.API, and
 * zza() returns that same instance on every call.
 */
package com.google.android.gms.deviceperformance.internal

import com.google.android.gms.common.api.Api

private val zza: Api.ClientKey<Api.Client> = Api.ClientKey()

private val zzb: zzf = zzf()

@Suppress("UNCHECKED_CAST")
private val zzc: Api<Api.ApiOptions.NoOptions> = Api(
  "DevicePerformance.API",
  zzb as Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>,
  zza,
)

fun zza(): Api<Api.ApiOptions.NoOptions> = zzc

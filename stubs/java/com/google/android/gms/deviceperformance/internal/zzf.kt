// Stand-in for the Play services device-performance client builder (its library is on no Maven registry).
package com.google.android.gms.deviceperformance.internal

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.internal.GmsClient

/** Builds the client that GoogleApi keeps for the DevicePerformance.API. */
class zzf : Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
    override fun buildClient(
        context: Context, looper: Looper, settings: ClientSettings, options: Api.ApiOptions.NoOptions,
        callbacks: ConnectionCallbacks, listener: OnConnectionFailedListener,
    ): Api.Client = Client(context, looper, settings, callbacks, listener)

    /** A connection to the Play services device-performance service, made only when a call needs it. */
    private class Client(
        context: Context, looper: Looper, settings: ClientSettings,
        callbacks: ConnectionCallbacks, listener: OnConnectionFailedListener,
    ) : GmsClient<IInterface>(context, looper, SERVICE_ID, settings, callbacks, listener) {
        override fun getStartServiceAction() = "com.google.android.gms.deviceperformance.service.START"

        override fun getServiceDescriptor() = "com.google.android.gms.deviceperformance.internal.IDevicePerformanceService"

        override fun createServiceInterface(binder: IBinder): IInterface = IInterface { binder }
    }

    private companion object {
        const val SERVICE_ID = 0
    }
}

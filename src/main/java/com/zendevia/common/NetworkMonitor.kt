/*
 * Keeps a StateFlow that starts from whether an active network exists when the object is built.
 * After that, it follows the default-network callbacks registered in init: onAvailable sets the
 * value to true and onLost sets it to false.
 */
package com.zendevia.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the device has a network: the default network's availability, followed while the app runs. */
class NetworkMonitor(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Seeding the flow from activeNetwork gives collectors a value before the first callback
     * arrives.
     */
    private val _networkAvailableStateFlow = MutableStateFlow(connectivityManager.activeNetwork != null)
    val networkAvailableStateFlow: StateFlow<Boolean> = _networkAvailableStateFlow

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _networkAvailableStateFlow.value = true
            }

            override fun onLost(network: Network) {
                _networkAvailableStateFlow.value = false
            }
        })
    }
}

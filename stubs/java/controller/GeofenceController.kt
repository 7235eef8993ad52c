// Stand-in for the engagement SDK's geofence module: keeps which instances monitor geofences.
package controller

import android.content.Context

class GeofenceController private constructor() {
    private val monitoring = HashSet<String>()

    @Synchronized
    fun startGeofenceMonitoring(context: Context, instanceId: String) {
        monitoring.add(instanceId)
    }

    @Synchronized
    fun stopGeofenceMonitoring(context: Context, instanceId: String) {
        monitoring.remove(instanceId)
    }

    companion object {
        private val instance = GeofenceController()

        fun getInstance(): GeofenceController = instance
    }
}

// Stand-in for the device's Google Play location service (no such service runs here): keeps geofences, reports entries.
package stubserver

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * A GeofencingClient whose fences live in memory. [moveTo] plays the device's position: each fence
 * that the point enters gets its PendingIntent sent with the extras GeofencingEvent.fromIntent reads.
 */
class GeofencingDevice(private val context: Context) : GeofencingClient {
    private val fences = mutableListOf<Pair<Geofence, PendingIntent>>()
    private val inside = mutableSetOf<String>()

    val requestIds: List<String> get() = fences.map { it.first.requestId }

    override fun addGeofences(request: GeofencingRequest, pendingIntent: PendingIntent): Task<Void> {
        // Every add succeeds, with no permission check, and the request's initial trigger is
        // ignored; a fence whose request ID is already held is kept alongside the old one, whereas
        // the Play services client replaces it.
        request.geofences.forEach { fence -> fences.add(fence to pendingIntent) }
        return Tasks.forResult(null)
    }

    override fun removeGeofences(pendingIntent: PendingIntent): Task<Void> {
        fences.removeAll { it.second == pendingIntent }
        return Tasks.forResult(null)
    }

    override fun removeGeofences(requestIds: List<String>): Task<Void> {
        fences.removeAll { it.first.requestId in requestIds }
        return Tasks.forResult(null)
    }

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> =
        ApiKey.getSharedApiKey(LocationServices.API, Api.ApiOptions.NO_OPTIONS, null)

    fun moveTo(latitude: Double, longitude: Double) {
        val location = Location("stand-in").apply { this.latitude = latitude; this.longitude = longitude }
        for ((fence, pendingIntent) in fences.toList()) {
            val distance = FloatArray(1)
            Location.distanceBetween(latitude, longitude, fence.latitude, fence.longitude, distance)
            val isInside = distance[0] <= fence.radius
            // Only entries are sent: unlike the real service, exits and dwells are never reported,
            // and fence expiration is ignored.
            if (isInside && inside.add(fence.requestId) && fence.transitionTypes and Geofence.GEOFENCE_TRANSITION_ENTER != 0) {
                pendingIntent.send(context, 0, event(Geofence.GEOFENCE_TRANSITION_ENTER, fence, location))
            } else if (!isInside) {
                inside.remove(fence.requestId)
            }
        }
    }

    private fun event(transition: Int, fence: Geofence, location: Location): Intent {
        val parcel = Parcel.obtain()
        (fence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return Intent()
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
            .putExtra("com.google.android.location.intent.extra.triggering_location", location)
    }
}

/*
 * Holds one geofence's id, its string coordinates and radius, and its notification.
 */
package app.geofence2

data class GeofenceModel (
    val id: String,
    val latitude: String,
    val longitude: String,
    val radius: String,
    val pushNotification: PushNotification
    )

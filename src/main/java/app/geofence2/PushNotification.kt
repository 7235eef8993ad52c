/*
 * Notification fields that buildPendingIntent copies into the geofence broadcast's extras.
 */
package app.geofence2

data class PushNotification (
    val title: String,
    val description: String,
    val widgetImage: String,
    val deeplinkType: String,
    val deeplinkQuery: String
        )

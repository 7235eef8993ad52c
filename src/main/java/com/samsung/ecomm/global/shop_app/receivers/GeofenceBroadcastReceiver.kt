/*
 * Handles a geofence broadcast, and only an error-free enter transition goes on. The intent's
 * extras give the notification's title, text, deep-link payload and picture URL. The picture is
 * downloaded on a separate thread while goAsync keeps the broadcast alive, and the notification is
 * shown from that thread.
 */
package com.samsung.ecomm.global.shop_app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.notification.NotificationHelper
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.samsung.ecomm.global.shop_app.MainActivity
import java.io.File
import java.net.URL

/**
 * Entering a fence that GeofenceManager registered: shows the fence's notification, whose click
 * opens the app at exampleshop://deeplinkType#deeplinkQuery.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent)
        // The event is dropped when the intent carries no geofencing data, has an error, or is an
        // exit or dwell transition. The log then shows the error code, or null when there is no
        // event.
        if (event == null || event.hasError() || event.geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER) {
            Log.e(MainActivity.tag(), "geofence event skipped, error " + event?.errorCode)
            return
        }
        val title = intent.getStringExtra("title").orEmpty()
        val description = intent.getStringExtra("description").orEmpty()
        val payload = "exampleshop://" + intent.getStringExtra("deeplinkType") + "#" + intent.getStringExtra("deeplinkQuery")
        val image = intent.getStringExtra("widgetImage").orEmpty()
        // goAsync lets onReceive return before the download ends, and finish in the finally block
        // releases the broadcast even when showing the notification throws.
        val pending = goAsync()
        Thread {
            try {
                NotificationHelper.showNotification(context, title, description, payload, download(context, image))
            } finally {
                pending.finish()
            }
        }.start()
    }

    /** The picture saved to a cache file (NotificationHelper deletes it once shown); "" when there is none. */
    private fun download(context: Context, image: String): String {
        if (image.isEmpty()) return ""
        // Any failure, such as a malformed URL or an I/O error, is logged and gives "", so
        // showNotification is still called, with an empty path.
        return try {
            val file = File.createTempFile("geofence", ".img", context.cacheDir)
            URL(image).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        } catch (e: Exception) {
            Log.e(MainActivity.tag(), "geofence image failed $e")
            ""
        }
    }
}

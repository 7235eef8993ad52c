package intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Launch intents for the home-screen widget. */
object PendingIntents {
    const val ACTION_LAUNCH = "es.antonborri.home_widget.action.LAUNCH"

    /** Opens [activityClass] with [uri] as its data; links differ by data, so each keeps its own intent. */
    fun <T> create(context: Context, activityClass: Class<T>, uri: Uri?): PendingIntent {
        val intent = Intent(context, activityClass).apply {
            action = ACTION_LAUNCH
            data = uri
        }
        return PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}

// Stand-in for the engagement SDK's text and notification-state helpers.
package utils

import android.app.NotificationManager
import android.content.Context

object TextUtils {
    fun isBlankString(text: String?): Boolean = text.isNullOrBlank()

    fun isNotificationEnabled(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
}

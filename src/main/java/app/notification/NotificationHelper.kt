/*
 * Posts notifications whose taps arrive as broadcasts to NotifyReceiver, carrying the caller's
 * payload and the notification id. Both public methods take a fresh id from a shared counter and
 * wrap the click intent in a PendingIntent keyed by that id. They also register the normal
 * channel, post through the system NotificationManager and then delete the image files they were
 * given. showExpandableNotification builds custom collapsed and expanded views from two images via
 * RemoteViewFactory. showNotification uses a standard title, text, large icon and big-text style.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import app.remoteviews.RemoteViewFactory
import com.samsung.ecomm.global.shop_app.R
import com.samsung.ecomm.global.shop_app.receivers.NotifyReceiver
import java.io.File

object NotificationHelper {
    /**
     * Shared by both post methods and pre-incremented, so the first notification gets id 2 and the
     * next gets 3; the count lives only as long as the process.
     */
    private var notificationCounter = 1

    fun showExpandableNotification(
        context: Context,
        normalImgPath: String,
        bigImgPath: String,
        payload: String
    ) {
        // Empty paths stop here, before an id is taken or any file is touched.
        if (normalImgPath.isEmpty() || bigImgPath.isEmpty()) {
            return
        }
        val notificationId = ++notificationCounter
        // An undecodable image also returns early; by then the counter has advanced, and neither
        // image file is deleted.
        val normalBitmap: Bitmap = BitmapFactory.decodeFile(normalImgPath) ?: return
        val bigBitmap: Bitmap = BitmapFactory.decodeFile(bigImgPath) ?: return

        val clickIntent = Intent(context, NotifyReceiver::class.java).apply {
            action = "com.samsung.ecomm.global.shop_app.receivers.NotifyReceiver.ACTION_CLICKED"
            putExtra("payload", payload)
            putExtra("notifyId", notificationId)
        }
        // Using the notification id as the request code keeps each notification's PendingIntent
        // distinct, so FLAG_UPDATE_CURRENT never overwrites another notification's extras.
        val pendingIntent = createPendingIntent(context, notificationId, clickIntent)
        val collapsedView: RemoteViews = RemoteViewFactory.createRemoteView(context, normalBitmap, pendingIntent)
        val expandedView = RemoteViewFactory.createRemoteView(context, bigBitmap, pendingIntent) ?: return

        // Failures while building or posting are only logged, and the image files below are still
        // deleted afterwards.
        try {
            val notificationManager = getNotificationManager(context)
            val builder = Notification.Builder(context).apply {
                setSmallIcon(R.mipmap.ic_launcher_round)
                setPriority(Notification.PRIORITY_DEFAULT)
                setDefaults(Notification.DEFAULT_VIBRATE)
                setAutoCancel(true)
                setCustomContentView(collapsedView)
                setCustomBigContentView(expandedView)
                // Re-creating a channel with an existing id does not add a second channel, so this
                // can run on every post.
                val channel = NotificationChannel(
                    "com.samsung.ecomm.global.shop_app.normal_channel",
                    context.getString(R.string.normal_channel),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
                setChannelId("com.samsung.ecomm.global.shop_app.normal_channel")
            }
            notificationManager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            File(normalImgPath).delete()
            File(bigImgPath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions from posting reach the caller and skip the deletion of imgPath.
     */
    fun showNotification(
        context: Context,
        title: String,
        body: String,
        payload: String,
        imgPath: String
    ) {
        val notificationId = ++notificationCounter
        val clickIntent = Intent(context, NotifyReceiver::class.java).apply {
            action = "com.samsung.ecomm.global.shop_app.receivers.NotifyReceiver.ACTION_CLICKED"
            putExtra("payload", payload)
            putExtra("notifyId", notificationId)
        }
        val pendingIntent = createPendingIntent(context, notificationId, clickIntent)
        val notificationManager = getNotificationManager(context)
        val builder = createBuilder(context, notificationManager).apply {
            setContentIntent(pendingIntent)
            setContentTitle(title)
            setContentText(body)
            // If imgPath can't be decoded, decodeFile gives null and the notification is posted
            // without a large icon.
            setLargeIcon(BitmapFactory.decodeFile(imgPath))
            setStyle(Notification.BigTextStyle().bigText(body))
        }

        notificationManager.notify(notificationId, builder.build())

        try {
            File(imgPath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared defaults for showNotification: it shows the post time and, like the expandable path,
     * registers the normal channel before setting it as the channel id.
     */
    private fun createBuilder(context: Context, notificationManager: NotificationManager): Notification.Builder =
        Notification.Builder(context).apply {
            setSmallIcon(R.mipmap.ic_launcher_round)
            setPriority(Notification.PRIORITY_DEFAULT)
            setDefaults(Notification.DEFAULT_VIBRATE)
            setWhen(System.currentTimeMillis())
            setShowWhen(true)
            setAutoCancel(true)
            val channel = NotificationChannel(
                "com.samsung.ecomm.global.shop_app.normal_channel",
                context.getString(R.string.normal_channel),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
            setChannelId("com.samsung.ecomm.global.shop_app.normal_channel")
        }

    private fun createPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

/*
 * Handles the click broadcast of a notification. It ignores any other action, cancels the
 * notification by its notifyId extra (0 when absent), and starts MainActivity with the payload as
 * its data URI when there is one.
 */
package com.samsung.ecomm.global.shop_app.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.samsung.ecomm.global.shop_app.MainActivity

/** A click on one of NotificationHelper's notifications: removes it and opens the app at its payload link. */
class NotifyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_CLICKED) return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(intent.getIntExtra("notifyId", 0))
        val payload = intent.getStringExtra("payload")
        context.startActivity(Intent(context, MainActivity::class.java).apply {
            data = if (payload.isNullOrEmpty()) null else Uri.parse(payload)
            // The receiver's context is not an activity, so starting one from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    companion object {
        const val ACTION_CLICKED = "com.samsung.ecomm.global.shop_app.receivers.NotifyReceiver.ACTION_CLICKED"
    }
}

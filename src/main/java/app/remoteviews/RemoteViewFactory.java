/*
 * Builds a RemoteViews from the notification_image layout of the calling app's package. It puts
 * the given bitmap into that layout's image view and makes a tap on the view fire the given
 * PendingIntent.
 */
package app.remoteviews;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.samsung.ecomm.global.shop_app.R;

/** Notification content views: one picture that opens the notification's click intent. */
public final class RemoteViewFactory {
    private RemoteViewFactory() {
    }

    public static RemoteViews createRemoteView(Context context, Bitmap bitmap, PendingIntent clickIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_image);
        views.setImageViewBitmap(R.id.notificationImage, bitmap);
        views.setOnClickPendingIntent(R.id.notificationImage, clickIntent);
        return views;
    }
}

package pushtest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.ecomm.global.shop_app.FCMProxy;
import com.samsung.ecomm.global.shop_app.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.smp.SmpPreferences;
import io.flutter.plugin.common.MethodChannel;
import stubserver.PushServer;

/** A fresh device for the push tests: a SIM, Play services, the push server stand-in, and a new app process. */
public final class PushDevice {
    public final PushServer server;
    public final Application app;

    public PushDevice() throws Exception {
        newProcess();
        server = new PushServer();
        System.setProperty("smp.server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        setUpPhone(app);
    }

    /** Makes the device a Samsung phone with a SIM and Play services, notifications allowed and storage free. */
    public static void setUpPhone(Application app) {
        ShadowBuild.setManufacturer("samsung");
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(250000000L);
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
    }

    /** Forgets what the push part keeps in memory, as a new process would. */
    public static void newProcess() throws Exception {
        String[][] statics = {
                {"app.clientsync.ActivityTrackers", "instance"}, {"app.db.MarketingDatabase", "instance"},
                {"app.prefs3.DisplayIdStore", "instance"}, {"app.prefs3.PrefsMemoryCache", "instance"},
                {"app.network2.ResourceApi", "requestQueue"}, {"app.device.UuidManager", "uuid"},
                {"app.smp.AppInfo", "instance"}, {"app.smp.SmpPreferences", "instance"},
                {"app.smp.DatabaseUpgradeUtil", "instance"}, {"push.SppPushHandler", "instance"},
                {"startup.SdkInitializer", "initialized"},
                {"app.clientsync.ClientsUploadManager", "uploading"}, {"app.clientsync.ClientsUploadManager", "uploadCanceled"}};
        for (String[] entry : statics) {
            Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
        Field cache = Class.forName("app.marketing.MarketingManager").getDeclaredField("marketingCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        FirebaseApp.clearInstancesForTest();
        SystemJobs.reset();
    }

    private ActivityController<MainActivity> controller;

    /** Starts the app and has its Dart side start the push part, then runs the jobs: the device registers. */
    public ActivityController<MainActivity> start() throws Exception {
        open();
        Map<String, Object> args = new HashMap<>();
        args.put("appId", "shop-app-id");
        args.put("pushMode", "FCM_ONLY_MODE");
        callDart("initWithOptions", args);
        runJobs();
        return controller;
    }

    /** Starts the app; the system runs the jobs it scheduled. */
    public ActivityController<MainActivity> open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        SystemJobs.runAll(app, 10);
        return controller;
    }

    /** Runs the queued jobs, and those that follow FCM's answer to a registration under way. */
    public void runJobs() throws Exception {
        SystemJobs.runAll(app, 10);
        for (int i = 0; i < 1000 && SmpPreferences.getInstance(app).getPtype() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        SystemJobs.runAll(app, 10);
    }

    /** Calls the app's push channel as the Dart side does; returns the reply. */
    public Object callDart(String method, Map<String, Object> args) throws Exception {
        Object[] reply = {null, Boolean.FALSE};
        new MethodChannel(controller.get().getFlutterEngine().getDartExecutor().getDartSide(),
                com.samsung.ecomm.global.shop_app.PushChannel.NAME).invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                reply[1] = Boolean.TRUE;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = code;
                reply[1] = Boolean.TRUE;
            }

            @Override
            public void notImplemented() {
                reply[1] = Boolean.TRUE;
            }
        });
        for (int i = 0; i < 1000 && reply[1] == Boolean.FALSE; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply[0];
    }

    /** FCM hands the app a message with this data, as Firebase's messaging service does on a device. */
    public void receive(Map<String, String> data) {
        RemoteMessage message = new RemoteMessage.Builder("shop-app@fcm.googleapis.com").setData(data).build();
        Robolectric.buildService(FCMProxy.class).create().get().onMessageReceived(message);
    }

    /** FCM hands the app a new token, as Firebase's messaging service does on a device. */
    public void newToken(String token) {
        Robolectric.buildService(FCMProxy.class).create().get().onNewToken(token);
    }

    public void close() {
        server.stop();
        System.clearProperty("smp.server.url");
    }
}

package app.smp;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.IdentityScope;
import app.push.PushMode;
import app.push.PushOptions;

/**
 * The app's push configuration given to init (app id, push mode, options). Kept for jobs that run
 * later in another process start: load() saves what init gave, or reads what was saved.
 */
public class AppInfo {
    private static final String PREFS = "smp_app_info";
    private static AppInfo instance;

    private String appId;
    private PushMode pushMode;
    private IdentityScope identityMode;
    private boolean providerMode;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public synchronized void setConfig(String appId, PushMode pushMode, PushOptions options) {
        this.appId = appId;
        this.pushMode = pushMode;
        this.identityMode = options != null ? options.getIdentityMode() : IdentityScope.DEVICE_BASED;
    }

    /** Settings are read through the provider only when the app declares <package>.smp.provider. */
    public synchronized void load(Context context) {
        providerMode = context.getPackageManager()
                .resolveContentProvider(context.getPackageName() + ".smp.provider", 0) != null;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (appId != null) {
            prefs.edit().putString("appId", appId).putString("pushMode", PushMode.toName(pushMode))
                    .putString("identityMode", identityMode != null ? identityMode.name() : null).apply();
        } else {
            appId = prefs.getString("appId", null);
            pushMode = PushMode.fromName(prefs.getString("pushMode", null));
            identityMode = IdentityScope.fromName(prefs.getString("identityMode", null));
        }
    }

    public synchronized String getAppId(Context context) {
        if (appId == null) {
            load(context);
        }
        return appId;
    }

    public synchronized PushMode getPushMode(Context context) {
        if (appId == null) {
            load(context);
        }
        return pushMode;
    }

    /** True when messages are addressed to a user id (guid) rather than the device. */
    public synchronized boolean usesGuid(Context context) {
        if (appId == null) {
            load(context);
        }
        return identityMode != null && identityMode != IdentityScope.DEVICE_BASED;
    }

    public boolean isUidEnabled(Context context) {
        return usesGuid(context);
    }

    public synchronized boolean isProviderMode() {
        return providerMode;
    }

    @Override
    public synchronized String toString() {
        return "appId:" + appId + ", mode:" + PushMode.toName(pushMode) + ", identity:" + identityMode;
    }
}

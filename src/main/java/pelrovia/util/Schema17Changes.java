package pelrovia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Environment checks of the sign-in SDK: settings, network and the installed sign-in clients. */
public final class Schema17Changes {
    /** The standalone sign-in client the requests are handed to. */
    public static final String STANDALONE_PACKAGE = "com.osp.app.signin";
    /** The sign-in client of IOT devices, which this SDK does not serve. */
    public static final String IOT_PACKAGE = "com.osp.app.signin.iot";

    private Schema17Changes() {
    }

    /** A setting of the SDK (a system property), or the default when it is not set. */
    public static String lookupValue(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isStandaloneSaInstalled(Context context) {
        return isInstalled(context, STANDALONE_PACKAGE);
    }

    public static boolean isIotSaInstalled(Context context) {
        return isInstalled(context, IOT_PACKAGE);
    }

    /** The client's intent action for a command; "" when the command has no client screen. */
    public static String getAction(int sdkCommand) {
        switch (sdkCommand) {
            case 103:
                return STANDALONE_PACKAGE + ".action.SIGN_UP";
            case 104:
                return STANDALONE_PACKAGE + ".action.SIGN_UP_WITH_ID";
            case 105:
                return STANDALONE_PACKAGE + ".action.SIGN_IN";
            case 112:
                return STANDALONE_PACKAGE + ".action.CONNECTED_SERVICES";
            default:
                return "";
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

package push;

import android.content.Context;
import android.content.Intent;

import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;

/**
 * Registration with the SPP push client app; its answer comes back as
 * com.sec.spp.RegistrationChangedAction to SmpSppReceiver.
 */
class SppRegistrar {
    private static final String TAG = "d";
    private static final String SPP_PACKAGE = "com.sec.spp.push";

    static void registerSpp(Context context) {
        Logger2.info(TAG, "type : spp");
        if (!DeviceInfo.isPackageInstalled(context, SPP_PACKAGE)) {
            SppPushHandler.getInstance().onRegistrationFail(context, "spp", "SMP_5001", "SPP is not installed on this device");
            return;
        }
        Intent request = new Intent("com.sec.spp.action.SPP_REQUEST").setPackage(SPP_PACKAGE);
        request.putExtra("reqType", 1);
        request.putExtra("appId", AppInfo.getInstance().getAppId(context));
        request.putExtra("userdata", context.getPackageName());
        context.sendBroadcast(request);
    }

    /** True when the push type was not SPP and an SPP registration was started. */
    static boolean switchToSpp(Context context) {
        String currentType = SmpPreferences.getInstance(context).getPtype();
        if ("spp".equals(currentType)) {
            return false;
        }
        Logger2.forceInfo(TAG, "switch " + currentType + " to SPP");
        registerSpp(context);
        return true;
    }
}

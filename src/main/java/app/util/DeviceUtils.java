package app.util;

import android.content.Context;

/** Device checks used by the id requests. */
public class DeviceUtils {
    public static boolean isSpsEnabled(Context context) {
        return DeviceInfo.isSpsSupported(context);
    }
}

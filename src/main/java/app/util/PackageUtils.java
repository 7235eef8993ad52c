/*
 * Wraps PackageManager lookups so that callers pass int flags on every SDK level. Below API 33 the
 * int overloads are called; from API 33 on, the flags are wrapped with the ApplicationInfoFlags or
 * PackageInfoFlags factory. NameNotFoundException for an unknown package is passed on to the
 * caller.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageUtils {
    public static ApplicationInfo getApplicationInfo(final Context context,
                                                     final String pkgName, final int flags) throws PackageManager.NameNotFoundException {
        final PackageManager packageManager;

        packageManager = context.getPackageManager();
        // API 33 added the flags-object overloads. The int forms still work there but are
        // deprecated.
        if(Build.VERSION.SDK_INT < 33){
            return packageManager.getApplicationInfo(pkgName, flags);
        } else {
            return packageManager.getApplicationInfo(
                    pkgName,
                    PackageManager.ApplicationInfoFlags.of(flags));
        }
    }

    public static PackageInfo getPackageInfo(final Context context,
                                             final String pkgName, final int flags) throws PackageManager.NameNotFoundException {
        final PackageManager packageManager;

        packageManager = context.getPackageManager();
        if(Build.VERSION.SDK_INT < 33){
            return packageManager.getPackageInfo(pkgName, flags);
        } else {
            return packageManager.getPackageInfo(
                    pkgName,
                    PackageManager.PackageInfoFlags.of(flags));
        }
    }

    public static boolean hasSystemFeature2(final Context context,
                                            final String featureName) {
        // Plain pass-through to PackageManager.hasSystemFeature.
        return context.getPackageManager().hasSystemFeature(featureName);
    }

}

/*
 * Queries Android for picture-in-picture support and for the per-app permission. The permission
 * check reads the picture-in-picture app-op for this process's uid and package. The support check
 * asks the package manager for the system feature.
 */
package com.zendevia.player.common.internal.pip

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

internal class AndroidPipUtils(
    private val context: Context
) {
    /**
     * Returns true only when the app-op mode is MODE_ALLOWED.
     */
    fun isPipAllowedInSettings(): Boolean {
        val appOpsService =
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
        val mode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q onward the check goes through unsafeCheckOpNoThrow; older
                // releases use checkOpNoThrow, which Q deprecated.
                appOpsService?.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    Process.myUid(),
                    context.packageName
                )
            } else {
                appOpsService?.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    Process.myUid(),
                    context.packageName
                )
            }
        // If the service lookup yields null, mode is null and the result is false, as it is for
        // ignored, errored or default modes.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    fun isPipSupported(): Boolean {
        return context.packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE
        )
    }
}

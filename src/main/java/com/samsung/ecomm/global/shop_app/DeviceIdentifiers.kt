/*
 * Reads the IMEI for slot 0 only when the phone-state permission that fits the running API level
 * is granted; otherwise it returns null.
 */
package com.samsung.ecomm.global.shop_app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager

class DeviceIdentifiers {
  companion object ImeiReader {
    fun getImei2(context: Context): String? {
      // Stays null unless one branch passes: on API 30 with only READ_PHONE_STATE granted, the
      // first branch needs the privileged permission, so null is returned.
      var imei: String? = null
      // Above Android P only the privileged permission gives access to the IMEI
      if (
        (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PRIVILEGED_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
        || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
      ) {
        imei = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).getImei(0)
      }
      return imei
    }
  }
}

package common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** Device facts sent with the sign-in requests. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getLocale() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The SIM's country, else the locale's; upper case. */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }

    public static String getDeviceDescription() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getModelId() {
        return Build.MODEL;
    }

    public static String getDeviceUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps can't read the hardware address; the device id stands for it. */
    public static String getPhysicalAddress(Context context) {
        return getDeviceUniqueId(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "Y" on devices of other makers than the sign-in service's own. */
    public static String getCompetitorDeviceFlag() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) ? "N" : "Y";
    }
}

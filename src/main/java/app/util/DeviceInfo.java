/*
 * Answers device, package, locale, network and power questions for the SDK through static methods
 * that keep no state. Values the platform doesn't expose publicly come from
 * android.os.SystemProperties, called by reflection in getSystemProperty, or from
 * SemFloatingFeature flags. Most such reads catch failures and fall back to false or null. Simple
 * checks feed the policy ones: isChinaRegion reads the CSC country code, isRestrictedMode and
 * isSupportedCountry combine it with the force-activation flag, and isUnsupportedDevice combines
 * the watch, VST and manufacturer checks. Package meta-data read through getMetaData feeds the SDK
 * version and job id key lookups.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;

import app.clientsync.ActivityTrackers;

import java.util.Locale;

public class DeviceInfo {
    private static final String tag = "c";

    /**
     * Looks up the static SystemProperties.get(String) by reflection; the class object passed as
     * receiver is ignored for a static method. A missing class or method, or any invocation
     * failure, surfaces as an exception to the caller.
     */
    private static String getSystemProperty(String key) throws Exception {
        Class systemPropertiesCls = Class.forName("android.os.SystemProperties");
        return (String) systemPropertiesCls.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesCls, new Object[]{key});
    }

    public static int getTargetSdkVersion(Context context) {
        if (context != null) {
            try {
                // Gives -1 when context is null or the package lookup throws, so -1 means unknown
                // rather than a real target level.
                int targetVersion = PackageUtils.getPackageInfo(context, context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                Logger2.info(tag, "target version : " + targetVersion);
                return targetVersion;
            } catch (Exception e) {
                Logger2.error(tag, e.getMessage());
            }
        }
        return -1;
    }

    public static boolean isForceActivationMode() {
        try {
            // Error is caught besides Exception, so a device without the feature class, which
            // fails with a linkage Error, reports false instead of crashing.
            SemFloatingFeature sFloatingFeature = SemFloatingFeature.getInstance();
            String value = sFloatingFeature.getString("SEC_FLOATING_FEATURE_SMP_CONFIG_SPP_ACTIVATION_MODE");
            if (!TextUtils.isEmpty(value)) {
                Logger2.info(tag, "spp activation feature : " + value);
            }
            // Only the exact value force_activation_mode counts; null or any other value gives
            // false.
            return "force_activation_mode".equals(value);
        } catch (Exception ignored) {

        } catch (Error ignored) {

        }
        return false;
    }

    public static boolean isAppDisabled(Context context) {
        try {
            // A lookup failure reports the app as enabled (false).
            return !PackageUtils.getApplicationInfo(context, context.getPackageName(), 0).enabled;
        } catch (Exception e) {
            Logger2.error(tag, "isAppDisabled error. " + e.toString());
            return false;
        }
    }

    public static boolean hasStoredItems(Context context) {
        ActivityTrackers trackers = ActivityTrackers.getInstance(context);
        // True when at least one tracked item is active.
        return trackers.getActiveCount() > 0;
    }

    /** Devices with the system push service (SPS) name it in their feature file. */
    public static boolean isSpsSupported(Context context) {
        // Any failure to read the flag, including a missing feature class, gives false.
        try {
            return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SMP_SUPPORT_SPS");
        } catch (Exception | Error e) {
            return false;
        }
    }

    /** The push client app itself has no user opt-in. */
    public static boolean isOptInUnsupported(Context context) {
        return isSppPackage(context);
    }

    /** Push is restricted in the China region unless SPP force activation is set. */
    public static boolean isRestrictedMode() {
        return isChinaRegion() && !isForceActivationMode();
    }

    /** Screen-on display needs a device whose screen the user turns on (not a watch or VST device). */
    public static boolean isScreenOnTimeSupported(Context context) {
        return !isWatchDevice(context) && !isVstDevice(context);
    }

    public static boolean isRtlLocale() {
        Locale currentLocale = Locale.getDefault();
        if (currentLocale != null) {
            // Uses the directionality of the first character of the locale's display name, which
            // is written in that locale's own language. For example, an Arabic locale's name
            // starts with an Arabic letter, giving RIGHT_TO_LEFT_ARABIC and true. "English (United
            // States)" starts with a left-to-right letter and gives false.
            switch (Character.getDirectionality(currentLocale.getDisplayName().charAt(0))) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static boolean isBackgroundRestricted(Context context) {
        // ActivityManager.isBackgroundRestricted needs API 28.
        return ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
    }

    public static boolean isCharging(Context context) {
        // Registering with a null receiver just returns the last sticky battery intent without
        // keeping a registration, so nothing has to be unregistered.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging; discharging, not charging, unknown or a missing
            // status (-1) give false.
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return false;
    }

    public static boolean isChinaRegion() {
        // Both the two-letter and three-letter codes are accepted; a null code from a failed read
        // gives false.
        String countryIsoCode = getCountryIsoCode();
        if ("CN".equals(countryIsoCode)) {
            return true;
        }
        return "CHN".equals(countryIsoCode);
    }

    public static boolean isDataSaverOn(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the ENABLED status counts; when the app is exempt (whitelisted) or data saver is
        // off, the result is false.
        if (connMgr == null || connMgr.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            return false;
        }
        Logger2.info(tag, "data saver mode on");
        return true;
    }

    public static boolean isFoldDevice() {
        boolean foldable = false;
        try {
            SemFloatingFeature sFloatingFeature = SemFloatingFeature.getInstance();
            // Either flag alone marks the device foldable.
            if (sFloatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")
                    || sFloatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH")) {
                foldable = true;
            }
            return foldable;
        } catch (Exception e) {
            Logger2.warn(tag, "Fail to fetch fold feature. " + e.toString());
            return false;
        } catch (Error e) {
            Logger2.warn(tag, "Fail to fetch fold feature. " + e.toString());
            return false;
        }
    }

    public static boolean isChannelMuted(Context context, String channelId) throws app.exception.ChannelNotCreatedException {
        // A missing NotificationManager means not muted. When all of the app's notifications are
        // blocked, the answer is muted whatever the channel.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        } else if (nm.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            return true;
        } else {
            // With an empty channelId, only the app-wide setting above is checked.
            if (TextUtils.isEmpty(channelId)) {
                return false;
            }
            NotificationChannel channel = nm.getNotificationChannel(channelId);
            // Throws instead of returning, so callers can tell a channel that was never created
            // apart from one that is merely not muted.
            if (channel == null) {
                Logger2.error(tag, "channel not created : " + channelId);
                throw new app.exception.ChannelNotCreatedException();
            } else if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return true;
            } else {
                return false;
            }
        }
    }

    @TargetApi(23)
    public static boolean isNotificationVisible(Context context, int notiId) {
        boolean visible = false;
        // getActiveNotifications lists only this app's posted notifications; matching is by id
        // alone, so a notification with the same id but any tag counts.
        StatusBarNotification[] activeNotis = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        int length = activeNotis.length;
        for (int i = 0; i < length; i++) {
            if (activeNotis[i].getId() == notiId) {
                visible = true;
                break;
            }
        }
        Logger2.info(tag, "notification(" + notiId + ") visible : " + visible);
        return visible;
    }

    public static boolean isUnsupportedDevice(Context context) {
        // A device is unsupported if any one holds: it is a watch, it is a VST device, or
        // isSamsungDevice is false.
        return isWatchDevice(context) || isVstDevice(context) || !isSamsungDevice();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any lookup failure, including a package that isn't installed, gives false.
            return PackageUtils.getPackageInfo(context, packageName, 0) != null;
        } catch (Exception e) {
            Logger2.error(tag, "isPkgInstalled error. " + e.toString());
            return false;
        }
    }

    public static boolean isPowerSaveOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean powerSaveOn = pm != null && pm.isPowerSaveMode();
        if (powerSaveOn) {
            Logger2.info(tag, "power save mode on");
        }
        return powerSaveOn;
    }

    private static boolean isSamsungDevice() {
        // Build.MANUFACTURER is compared case-insensitively, so any capitalisation matches.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSppPackage(Context context) {
        return context != null && "com.sec.spp.push".equals(context.getPackageName());
    }

    public static boolean isScreenOn(Context context) {
        // When context or PowerManager is unavailable, the screen is assumed on.
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                return pm.isInteractive();
            }
        }
        return true;
    }

    public static boolean isProductShip() {
        return readProductShip();
    }

    public static boolean isSupportedCountry() {
        // getAreaCode returns 'a' from "allArea", so this switch takes the default branch and
        // returns true. Case 'c' would allow only the China region, and case 'g' only other
        // regions unless force activation is set.
        switch (getAreaCode()) {
            case 'c':
                return isChinaRegion();
            case 'g':
                return isForceActivationMode() || !isChinaRegion();
            default:
                return true;
        }
    }

    private static boolean isVstDevice(Context context) {
        return PackageUtils.hasSystemFeature2(context, "com.samsung.feature.device_category_vst");
    }

    private static boolean isWatchDevice(Context context) {
        return PackageUtils.hasSystemFeature2(context, PackageManager.FEATURE_WATCH);
    }

    @TargetApi(29)
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    // treated as a ship build when the flag cannot be read
    private static boolean readProductShip() {
        // From API 29, the ro.product_ship property must be exactly "true". Earlier releases call
        // Debug.isProductShip by reflection, where 1 means ship. Throwable is caught, so a missing
        // class or method also takes the fallback.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                return "true".equals(getSystemProperty("ro.product_ship"));
            } catch (Throwable e) {
                Log.e(tag, e.getMessage());
                return true;
            }
        } else {
            try {
                if (((Integer) Debug.class.getMethod("isProductShip", new Class[0]).invoke(null, new Object[0])).intValue() == 1) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
                Log.e(tag, e.getMessage());
                return true;
            }
        }
    }

    public static String getAppVersionName(Context context) {
        String packageName = context.getPackageName();
        try {
            // Only NameNotFoundException is caught, giving ""; versionName itself may still be
            // null.
            return PackageUtils.getPackageInfo(context, packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getContentsType(Context context) {
        // Fold devices always get type2, whatever their width.
        if (isFoldDevice()) {
            Logger2.info(tag, "isFoldDevice : true, contents type : type2");
            return "type2";
        }
        return getScreenType(context);
    }

    public static String getScreenType(Context context) {
        // A smallestScreenWidthDp of 600 or more is type2: 411 gives type1, 600 gives type2.
        int minWidth = getSmallestScreenWidthDp(context);
        if (minWidth >= 600) {
            return "type2";
        }
        return "type1";
    }

    public static String getCountryIsoCode() {
        String countryIsoCode = null;
        try {
            // Non-empty values are trimmed; null or empty values are returned unchanged, and a
            // failed read gives null.
            String value = getSystemProperty("ro.csc.countryiso_code");
            if (!TextUtils.isEmpty(value)) {
                countryIsoCode = value.trim();
            } else {
                countryIsoCode = value;
            }
        } catch (Exception e) {
            Logger2.warn(tag, "get country iso code fail. " + e.toString());
        }
        return countryIsoCode;
    }

    public static String getCscCode() {
        try {
            return getSystemProperty("ro.csc.sales_code");
        } catch (Exception e) {
            Logger2.warn(tag, "get csc code fail. " + e.toString());
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private static int getNetworkType(Context context) {
        // Without READ_PHONE_STATE this returns 0, the same value as an unknown network type, and
        // getActiveNetworkType then reports plain "mobile".
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger2.warn(tag, "Need permission READ_PHONE_STATE");
            return 0;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            Logger2.error(tag, "TelephonyManager is null");
            return 0;
        }
        return telephonyManager.getDataNetworkType();
    }

    public static char getAreaCode() {
        return "allArea".charAt(0);
    }

    public static int getJobIdSelectionKey(Context context, String packageName) {
        int jobIdSelectionKey = 0;
        Bundle metaData = getMetaData(context, packageName);
        if (metaData == null) {
            Logger2.warn(tag, "fail to get job id selection key(int)");
        } else {
            // getInt returns 0 when the key is absent, so a missing key and an explicit 0 look the
            // same.
            jobIdSelectionKey = metaData.getInt("com.samsung.android.sdk.smp.JobIdSelectionKey");
            Logger2.info(tag, "job id selection key : " + jobIdSelectionKey);
        }
        // Clamped to 0..99: 150 becomes 99, -5 becomes 0.
        return Math.min(Math.max(0, jobIdSelectionKey), 99);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage().trim();
    }

    public static String getLocale() {
        Locale locale = Locale.getDefault();
        // Language and country are joined by "_", e.g. "en_US"; a locale with no country gives
        // "en_".
        return locale.getLanguage().trim() + "_" + locale.getCountry().trim();
    }

    private static Bundle getMetaData(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Logger2.warn(tag, "fail to get metadata. package is null");
            return null;
        }
        try {
            // GET_META_DATA is needed for metaData to be filled; even then it is null when the
            // package declares no meta-data.
            return PackageUtils.getApplicationInfo(context, pkgName, PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Logger2.warn(tag, "fail to get metadata. " + e.toString());
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMccCode(Context context) {
        String mccStr = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String nwOp = telephonyManager.getNetworkOperator();
        // The network operator string is the 3-digit MCC followed by the MNC, so "310260" gives
        // "310"; a string of 3 characters or fewer gives null.
        if (!TextUtils.isEmpty(nwOp) && nwOp.length() > 3) {
            mccStr = nwOp.substring(0, 3);
        }
        return mccStr;
    }

    public static String getMncCode(Context context) {
        String mncStr = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String nwOp = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(nwOp) && nwOp.length() > 3) {
            // Takes everything after the MCC, so "310260" gives "260".
            mncStr = nwOp.substring(3);
        }
        return mncStr;
    }

    @SuppressLint("MissingPermission")
    public static String getActiveNetworkType(Context context) {
        // Each missing piece (permission, manager, active network, capabilities) returns "na".
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger2.warn(tag, "Need permission ACCESS_NETWORK_STATE");
            return "na";
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            Logger2.error(tag, "ConnectivityManager is null");
            return "na";
        }
        Network network = connectMgr.getActiveNetwork();
        if (network == null) {
            Logger2.error(tag, "Network is null");
            return "na";
        }
        NetworkCapabilities networkCaps = connectMgr.getNetworkCapabilities(network);
        if (networkCaps == null) {
            Logger2.error(tag, "NetworkCapabilities is null");
            return "na";
        }
        // Transports are checked in this order and the first match wins, so a network with both
        // Wi-Fi and cellular reports "wifi".
        if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "eth";
        }

        if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }

        if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return "bt";
        }

        if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // Cellular is reported as the numeric data network type, e.g. 13 becomes "13"; 0
            // (unknown, or no permission) becomes "mobile".
            int netType = getNetworkType(context);
            if (netType == 0) {
                return "mobile";
            }
            return Integer.toString(netType);
        }
        return "na";
    }

    public static String getOsName() {
        return "Android";
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static Signature[] getSigningCertificates(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        // GET_SIGNING_CERTIFICATES and signingInfo need API 28; getApkContentsSigners returns the
        // signers of the current APK contents. A missing package throws NameNotFoundException to
        // the caller.
        PackageInfo pkgInfo = PackageUtils.getPackageInfo(context, pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
        return pkgInfo.signingInfo.getApkContentsSigners();
    }

    public static String getSimMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM values are read only from a SIM in the READY state; otherwise the result is null.
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        String simOperator = tm.getSimOperator();
        // Same 3-digit split as getMccCode, but on the SIM operator instead of the network
        // operator.
        if (TextUtils.isEmpty(simOperator) || simOperator.length() <= 3) {
            return null;
        }
        return simOperator.substring(0, 3);
    }

    public static String getSimMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        String simOperator = tm.getSimOperator();
        if (TextUtils.isEmpty(simOperator) || simOperator.length() <= 3) {
            return null;
        }
        return simOperator.substring(3);
    }

    public static int getSmallestScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    public static String getSdkVersion(Context context) {
        return getSdkVersionFromPackage(context, context.getPackageName());
    }

    public static String getSdkVersionFromPackage(Context context, String pkgName) {
        Bundle metaData = getMetaData(context, pkgName);
        if (metaData == null) {
            Logger2.warn(tag, "fail to get sdk version");
            return "";
        } else {
            // Missing meta-data gives "", but a missing key gives null from getString.
            return metaData.getString("com.samsung.android.sdk.smp.sdkv");
        }
    }

    public static int getSdkVersionIntFromPackage(Context context, String pkgName) {
        Bundle metaData = getMetaData(context, pkgName);
        if (metaData == null) {
            Logger2.warn(tag, "fail to get sdk version(int)");
            return -1;
        } else {
            // Missing meta-data gives -1, but a missing key gives 0 from getInt.
            return metaData.getInt("com.samsung.android.sdk.smp.sdkvint");
        }
    }

    public static int getAppStandbyBucket(Context context) {
        // getAppStandbyBucket needs API 28.
        return ((UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE))
                .getAppStandbyBucket();
    }
}

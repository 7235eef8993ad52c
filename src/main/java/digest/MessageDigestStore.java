package digest;

import android.annotation.SuppressLint;

import app.prefs.SharedPrefs;

/**
 * The SKU tree's message digest per feature type, as the content server answered it at the last
 * sync, and the content locale of that sync. An empty digest asks the server for the whole tree.
 */
public final class MessageDigestStore {
    private static final SharedPrefs preferences = new SharedPrefs("SkuHandlerPreferences");
    private static final String LOCALE = "LOCALE";

    private MessageDigestStore() {
    }

    public static String get(String featureType) {
        return preferences.getString(featureType, "");
    }

    /**
     * commit() writes synchronously, so the digest is stored before the sync reports its end.
     */
    @SuppressLint("ApplySharedPref")
    public static void put(String featureType, String messageDigest) {
        preferences.edit().putString(featureType, messageDigest).commit();
    }

    public static String getLocale() {
        return preferences.getString(LOCALE, "");
    }

    @SuppressLint("ApplySharedPref")
    public static void setLocale(String locale) {
        preferences.edit().putString(LOCALE, locale).commit();
    }

    /**
     * Drops every digest and the locale, so the next sync gets the whole tree.
     */
    public static void clear() {
        preferences.clearAll();
    }
}

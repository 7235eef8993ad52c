package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.AppRuntime;

/**
 * What the SDK keeps between syncs of the makeup look list; cleared when the live database is rebuilt.
 */
public final class BrandCache {

    public static final SharedPreferences prefs = AppRuntime.getContext().getSharedPreferences("BrandCache", Context.MODE_PRIVATE);

    private BrandCache() {
    }

    public static void clear() {
        prefs.edit().clear().commit();
    }
    /** The makeup look list's message digest of the last full sync, "" before one. */
    public static String getTimestamp() {
        return prefs.getString("messageDigest", "");
    }

    public static void setTimestamp(String messageDigest) {
        prefs.edit().putString("messageDigest", messageDigest).commit();
    }

    public static void reset() {
        clear();
    }

}

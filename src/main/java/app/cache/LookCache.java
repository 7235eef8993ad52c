package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.AppRuntime;

/**
 * What the SDK keeps between syncs of the nail look list; cleared when the live database is rebuilt.
 */
public final class LookCache {

    public static final SharedPreferences prefs = AppRuntime.getContext().getSharedPreferences("LookCache", Context.MODE_PRIVATE);

    private LookCache() {
    }

    public static void clear() {
        prefs.edit().clear().commit();
    }
    /** The nail look list's digest and items (JSON) of the last sync. */
    public static void saveServerResponse(String messageDigest, String itemsJson) {
        prefs.edit().putString("messageDigest", messageDigest).putString("serverResponse", itemsJson).commit();
    }

    public static String getLastQueryTime() {
        return prefs.getString("messageDigest", "");
    }

    /** The items JSON of the last sync, null before one. */
    public static String getServerResponse() {
        return prefs.getString("serverResponse", null);
    }

}

package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.AppRuntime;

/**
 * What the SDK keeps between syncs of the jewelry look list; cleared when the live database is rebuilt.
 */
public final class ToolCache {

    public static final SharedPreferences prefs = AppRuntime.getContext().getSharedPreferences("ToolCache", Context.MODE_PRIVATE);

    private ToolCache() {
    }

    public static void clear() {
        prefs.edit().clear().commit();
    }
    /** The jewelry look list's digest and items (JSON) of the last sync. */
    public static void saveResponse(String messageDigest, String itemsJson) {
        prefs.edit().putString("messageDigest", messageDigest).putString("serverResponse", itemsJson).commit();
    }

    public static String getVersion() {
        return prefs.getString("messageDigest", "");
    }

    /** The items JSON of the last sync, null before one. */
    public static String getResponseJson() {
        return prefs.getString("serverResponse", null);
    }

}

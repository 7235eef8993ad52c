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
}

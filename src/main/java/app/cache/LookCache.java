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
}

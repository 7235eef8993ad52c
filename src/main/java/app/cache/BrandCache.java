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
}

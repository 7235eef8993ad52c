package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.AppRuntime;

/**
 * What the SDK keeps between syncs of the SKU product list; cleared when the live database is rebuilt.
 */
public final class ProductCache {

    public static final SharedPreferences prefs = AppRuntime.getContext().getSharedPreferences("ProductCache", Context.MODE_PRIVATE);

    private ProductCache() {
    }

    public static void clear() {
        prefs.edit().clear().commit();
    }
}

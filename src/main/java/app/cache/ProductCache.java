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

    /** Drops what is kept for these products (their items changed in the database). */
    public static void invalidate(android.database.sqlite.SQLiteDatabase database, java.util.Collection<String> productGuids) {
        final SharedPreferences.Editor editor = prefs.edit();
        for (String guid : productGuids) {
            editor.remove(guid);
        }
        editor.commit();
    }
}

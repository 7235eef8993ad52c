/*
 * Loads or creates one random UUID per installation. init returns early once the id is set.
 * Otherwise it reads it from preferences and, if it is absent, generates one and saves it with
 * apply. getUuid returns null until init has run.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made once per installation and kept in the app's preferences. */
public class UuidManager {
    private static volatile String uuid;

    public static synchronized void init(Context context) {
        if (uuid != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("smp_uuid", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
    }

    public static String getUuid() {
        return uuid;
    }
}

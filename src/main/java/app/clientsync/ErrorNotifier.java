package app.clientsync;

import android.content.Context;

/** Counts failed client uploads since the last successful one (kept in the app's preferences). */
class ErrorNotifier {
    private static final String PREFS = "smp_upload_errors";

    static void notifyError(Context context) {
        int count = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("count", 0);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("count", count + 1).apply();
    }

    static void clearErrors(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("count").apply();
    }
}

/*
 * Keeps the application context given to init and builds ACTION_VIEW intents with the browsable
 * category. noBrowserAvailable reads that context, so init must run before it.
 */
package pelrovia.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Opens sign-in pages in a browser when no sign-in client is installed. */
public final class DatabaseUpgradeUtil {
    private static Context appContext;

    private DatabaseUpgradeUtil() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean noBrowserAvailable() {
        // Queries with a bare https address, so the answer is whether any activity handles web
        // links by default.
        return appContext.getPackageManager()
                .queryIntentActivities(browserIntent("https://"), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static Intent browserIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }
}

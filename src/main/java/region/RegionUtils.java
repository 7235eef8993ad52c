package region;

import android.text.TextUtils;

import app.locale.LocaleSettings;
import app.prefs.HttpRequest2;

public final class RegionUtils {

    private RegionUtils() {
    }

    /**
     * Adds the SDK's country code under the given key, when one is set.
     */
    public static void addCountry(HttpRequest2 request, String key) {
        final String countryCode = LocaleSettings.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            request.put(key, countryCode);
        }
    }
}

package cachestate;

import android.text.TextUtils;

import app.locale.LocaleSettings;
import app.prefs.SharedPrefs;

/**
 * Whether the stored look data is invalid: the makeup item handler records the language the look metadata was last
 * fetched in (MAKEUP_TEMPLATE_LANGUAGE); a different content locale now means the looks must be cleared before a sync.
 */
public final class CacheState {

    private CacheState() {
    }

    public static boolean isInvalidated() {
        final String language = new SharedPrefs("MAKEUPCAMSDK_ANDROID_SETTING").getString("MAKEUP_TEMPLATE_LANGUAGE", null);
        return !TextUtils.isEmpty(language) && !language.equals(LocaleSettings.getLocaleCode());
    }

    /** After the looks are cleared, the stored look data is taken as fetched in the current language. */
    public static void validate() {
        new SharedPrefs("MAKEUPCAMSDK_ANDROID_SETTING").putStringIfChanged("MAKEUP_TEMPLATE_LANGUAGE", LocaleSettings.getLocaleCode());
    }
}

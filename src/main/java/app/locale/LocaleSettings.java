package app.locale;

import app.settings.SettingsManager;

import java.util.Locale;

/**
 * The country and locale the SDK asks content for; the device's until the host app sets them.
 */
public final class LocaleSettings {

    private static final String COUNTRY_CODE = "COUNTRY_CODE";
    private static final String LOCALE_CODE = "LOCALE_CODE";

    private LocaleSettings() {
    }

    public static String getCountryCode() {
        return SettingsManager.getInstance().getString(COUNTRY_CODE, Locale.getDefault().getCountry());
    }

    public static void setCountryCode(String countryCode) {
        SettingsManager.getInstance().putStringIfChanged(COUNTRY_CODE, countryCode.toUpperCase(Locale.US));
    }

    public static String getLocaleCode() {
        Locale locale = Locale.getDefault();
        return SettingsManager.getInstance().getString(LOCALE_CODE, locale.getLanguage() + "_" + locale.getCountry());
    }

    public static void setLocaleCode(String localeCode) {
        SettingsManager.getInstance().putStringIfChanged(LOCALE_CODE, localeCode);
    }
}

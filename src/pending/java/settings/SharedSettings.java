/*
 * Exposes one shared instance with settings entries created at class load: a common entry, a base
 * entry, and a derived entry built as a child of the base. Only the common entry has a getter.
 */
package settings;

import org.jetbrains.annotations.NotNull;

import store.Settings;

public final class SharedSettings {
    @NotNull
    public static final SharedSettings instance = new SharedSettings();
    private static final Settings.Entry commonSettings = Settings.Factory.create();
    private static final Settings.Entry baseSettings = Settings.Factory.create();
    private static final Settings.Entry derivedSettings;

    private SharedSettings() {
    }

    public final Settings.Entry getCommonSettings() {
        return commonSettings;
    }
    
    static {
        // Static field initializers run in textual order before this block, so baseSettings is
        // already set when it is passed to createChild.
        Settings.Entry baseSettings = SharedSettings.baseSettings;
        derivedSettings = Settings.Factory.createChild(baseSettings);
    }
}

package app.setup;

import app.prefs.Logger2;
import app.runtime.AppRuntime;
import app.sdkinit.SettingsHolder;

import com.google.common.io.CharStreams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Loads the SDK configuration file (JSON) and applies it to the running SDK.
 */
public final class ServerConfig {

    /**
     * The file the host app ships in its assets when it passes no configuration file.
     */
    static final String DEFAULT_FILE = "perfectlib/config.json";

    public static volatile Config values = new Config();

    private ServerConfig() {
    }

    public static void load(boolean isAssets, String path) throws IOException {
        try (InputStream in = isAssets ? AppRuntime.getContext().getAssets().open(path) : new FileInputStream(path);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Config config = SettingsHolder.GSON.fromJson(CharStreams.toString(reader), Config.class);
            values = config != null ? config : new Config();
        }
    }

    /**
     * Without the default file the values stay empty, which the caller rejects.
     */
    public static void loadDefault() throws IOException {
        try {
            load(true, DEFAULT_FILE);
        } catch (FileNotFoundException e) {
            Logger2.warn("ServerConfig", "no default configuration file " + DEFAULT_FILE);
            values = new Config();
        }
    }

    public static void apply() {
        Config.DEFAULT.copyFrom(values);
        Config.apiKeys.key = values.apiKey;
    }

    public static void reset() {
        values = new Config();
        Config.DEFAULT.copyFrom(values);
        Config.apiKeys.key = null;
    }
}

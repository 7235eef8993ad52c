/*
 * Holds the process-wide debug switches and loads them from a JSON file named pf.cfg in the app's
 * external files directory. init parses that file with SettingsHolder.GSON and swaps the whole
 * object into the volatile instance, and release puts back an all-false one. Readers such as
 * DebugDataDumper read fields through instance, so they see either the old object or the new one,
 * never a mix.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.StreamCopier;

import android.text.TextUtils;
import android.util.Log;

import app.sdkinit.SettingsHolder;
import app.runtime.AppRuntime;

import com.renvivel.common.gson.Gsonlizable;

import java.io.File;

@Gsonlizable
public final class DebugConfig {
    public final boolean logcat;
    public final boolean file;
    public final boolean countly;
    public final boolean flushCountly;
    public final boolean debugLog;
    public final boolean http;
    public final boolean requestScheduling;

    final boolean dumpDatabases;
    final boolean dumpFiles;
    final boolean dumpPreferences;

    /**
     * Starts all-false, so every switch is off until init loads a file.
     */
    public static volatile DebugConfig instance = new DebugConfig();

    /**
     * Sets every switch to false. Fields left out of the JSON keep this false value, because Gson
     * builds the object through the no-argument constructor before it fills the fields.
     */
    private DebugConfig() {
        logcat = false;
        file = false;
        countly = false;
        flushCountly = false;
        debugLog = false;
        http = false;
        requestScheduling = false;

        dumpDatabases = false;
        dumpFiles = false;
        dumpPreferences = false;
    }

    public static void init() {
        Log.d("DebugConfig", "[init] start");
        try {
            File cfg = new File(AppRuntime.getContext().getExternalFilesDir(null), "pf.cfg");
            // A missing or empty file returns early and keeps the current instance.
            if (!cfg.exists()) {
                Log.d("DebugConfig", "[init] config file is not exist.");
                return;
            }
            String jsonConfig = StreamCopier.readText(cfg.getPath());
            if (TextUtils.isEmpty(jsonConfig)) {
                Log.d("DebugConfig", "[init] config file is empty.");
                return;
            }
            DebugConfig newConfig = SettingsHolder.GSON.fromJson(jsonConfig, DebugConfig.class);
            // A null result is turned into an exception so that it goes through the same catch and
            // logging path as a parse error.
            if (newConfig == null) {
                throw new IllegalArgumentException("new config is null");
            }
            instance = newConfig;
        } catch (Throwable t) {
            Log.e("DebugConfig", "[init] failed.", t);
        }
        Log.d("DebugConfig", "[init] finish");
    }

    public static void release() {
        Log.d("DebugConfig", "[release] start");
        // Replaces the object rather than editing it, since the fields are final.
        instance = new DebugConfig();
        Log.d("DebugConfig", "[release] finish");
    }
}

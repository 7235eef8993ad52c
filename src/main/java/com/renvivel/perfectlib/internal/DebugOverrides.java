package com.renvivel.perfectlib.internal;

import android.util.Log;

import app.logging.LoggerConfig;

/**
 * Applies the debug switches of {@link DebugConfig} that the logger configuration doesn't cover.
 */
public final class DebugOverrides {

    private DebugOverrides() {
    }

    public static void apply() {
        if (DebugConfig.instance.debugLog) {
            LoggerConfig.setLogcatEnabled(true);
            LoggerConfig.setLogcatLevel(Log.DEBUG);
        }
    }
}

/*
 * Copies the app's private databases, files and shared_prefs directories into one dump folder
 * named with the current time in milliseconds under AppContextHolder.getDumpBaseDir().
 * DebugConfig.instance chooses which of the three are copied, and each one gets a subfolder of the
 * same name.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.StreamCopier;

import app.config.AppContextHolder;
import app.logging.LoggerConfig;

import java.io.File;
import java.io.IOException;

public class DebugDataDumper {
    public static void dumpDebugData() throws IOException {
        String dumpDataDir
                = AppContextHolder.getDumpBaseDir() + "/pf_dump_data_" + System.currentTimeMillis();

        // Each flag is checked on its own, so any mix of the three may be copied, and none at all
        // if every flag is false.
        if (DebugConfig.instance.dumpDatabases) {
            copyDataDir("databases", dumpDataDir);
        }
        if (DebugConfig.instance.dumpFiles) {
            copyDataDir("files", dumpDataDir);
        }
        if (DebugConfig.instance.dumpPreferences) {
            copyDataDir("shared_prefs", dumpDataDir);
        }
    }

    private static void copyDataDir(String name, String dumpDataDir) throws IOException {
        // Flushes pending log output first, so that log data written to disk is part of the copy.
        LoggerConfig.flush();

        // Uses the device-protected data directory when the context is in device-protected
        // storage, and the normal data directory otherwise.
        File dataDir = AppContextHolder.get().isDeviceProtectedStorage()
                ? new File(AppContextHolder.get().getApplicationInfo().deviceProtectedDataDir)
                : new File(AppContextHolder.get().getApplicationInfo().dataDir);

        File databaseDir = new File(dataDir, name);

        File dumpDir = new File(dumpDataDir, name);

        if (!databaseDir.exists()) {
            return;
        }

        // mkdirs returns false when the folder already exists or cannot be made. In both cases
        // nothing is copied.
        if (dumpDir.mkdirs()) {
            StreamCopier.copy(databaseDir, dumpDir);
        }
    }
}

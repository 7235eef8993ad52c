package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.io.File;
import java.util.Objects;

/**
 * General debug mode config.
 */
@Keep
@KeepPublicClassMembers
public final class DebugMode {

    /**
     * Builder object.
     */
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {

        /**
         * Both sinks start disabled, so a fresh builder yields a config with no logging until an
         * enable method is called.
         */
        boolean isLogcatEnabled;
        int logcatLevel;

        boolean isFileLoggerEnabled;
        File fileLoggerFolder;
        int fileLoggerLevel;

        /**
         * Ensures that logcat is disabled.
         *
         * @return this Builder object
         */
        public final Builder disableLogcat() {
            // The stored level is kept, so a later enableLogcat call overwrites it rather than
            // relying on this reset.
            isLogcatEnabled = false;
            return this;
        }

        /**
         * Ensures that file logger is disabled.
         *
         * @return this Builder object
         */
        public final Builder disabledFileLogger() {
            // Folder and level stay as last set; only the flag is turned off.
            isFileLoggerEnabled = false;
            return this;
        }

        /**
         * Ensures that file logger is enabled. Logs will be written into given folder.
         *
         * @param logFolder the folder for storing log files
         * @param level     log level
         * @return this Builder object
         */
        public final Builder enableFileLogger(File logFolder, int level) {
            // Fails fast with a NullPointerException, so an enabled file logger always has a
            // folder.
            Objects.requireNonNull(logFolder, "logFolder can't be null");

            // Fields are assigned only after the null check, so a rejected call leaves the builder
            // unchanged.
            isFileLoggerEnabled = true;
            fileLoggerFolder = logFolder;
            fileLoggerLevel = level;
            return this;
        }

        /**
         * Ensures that logcat is enabled. Logs will be written as much as the debug log level.
         *
         * @param level log level
         * @return this Builder object
         */
        public final Builder enableLogcat(int level) {
            isLogcatEnabled = true;
            logcatLevel = level;
            return this;
        }

        /**
         * Creates the {@code DebugMode} instance.
         *
         * @return the {@code DebugMode} instance
         */
        public final DebugMode build() {
            // Values are copied into final fields, so later builder calls don't change instances
            // already built.
            return new DebugMode(this);
        }
    }

    final boolean isLogcatEnabled;
    final int logcatLevel;
    final boolean isFileLoggerEnabled;
    final File fileLoggerFolder;
    final int fileLoggerLevel;

    /**
     * A folder is carried over even when the file logger is disabled, so check the flag before
     * using it.
     */
    DebugMode(Builder builder) {
        isLogcatEnabled = builder.isLogcatEnabled;
        logcatLevel = builder.logcatLevel;
        isFileLoggerEnabled = builder.isFileLoggerEnabled;
        fileLoggerFolder = builder.fileLoggerFolder;
        fileLoggerLevel = builder.fileLoggerLevel;
    }

    /**
     * Creates the builder object.
     *
     * @return the newly created builder object
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns string representation.
     *
     * @return string representation
     */
    @Override
    public final String toString() {
        return MoreObjects.toStringHelper("DebugMode")
                .add("isLogcatEnabled", isLogcatEnabled)
                .add("logcatLevel", logcatLevel)
                .add("isFileLoggerEnabled", isFileLoggerEnabled)
                .add("fileLoggerFolder", fileLoggerFolder)
                .add("fileLoggerLevel", fileLoggerLevel)
                .toString();
    }
}

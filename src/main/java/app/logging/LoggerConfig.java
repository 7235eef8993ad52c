/*
 * Static logging setup and sinks used by Logger2. Volatile flags choose which levels reach logcat.
 * A lazily opened, appending writer in the chosen folder takes the file lines. The folder and the
 * writer change only under the class lock. Any I/O failure closes the writer, and the next file
 * write reopens it.
 */
package app.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Where the SDK logger writes: logcat from a level on, and optionally a file in a folder.
 */
public final class LoggerConfig {

    /**
     * Logcat output stays off until enabled; both thresholds default to INFO.
     */
    static volatile boolean logcatEnabled;
    static volatile int logcatLevel = android.util.Log.INFO;
    static volatile int fileLevel = android.util.Log.INFO;
    private static File fileDirectory;
    private static Writer fileWriter;

    private LoggerConfig() {
    }

    public static void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }

    public static void setLogcatLevel(int level) {
        logcatLevel = level;
    }

    public static void setFileLevel(int level) {
        fileLevel = level;
    }

    /**
     * Starts writing to a log file in the given folder; null stops the file logger.
     */
    public static synchronized void setFileDirectory(File directory) {
        // The old writer is flushed and closed first, so the next write opens the log file in the
        // new folder.
        disableFile();
        fileDirectory = directory;
    }

    public static synchronized void disableFile() {
        flush();
        closeQuietly();
        fileDirectory = null;
    }

    public static synchronized void flush() {
        if (fileWriter != null) {
            try {
                fileWriter.flush();
            } catch (IOException ignored) {
                closeQuietly();
            }
        }
    }

    /**
     * Writes one entry to logcat and the file log, each when its level allows it.
     */
    public static int write(int level, String tag, String msg, Throwable t) {
        // Returning 0 early skips building the stack-trace text when neither sink would take the
        // entry.
        if (!isLoggable(level)) {
            return 0;
        }
        String text = t == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(t);
        if (logcatEnabled && level >= logcatLevel) {
            android.util.Log.println(level, tag, text);
        }
        writeToFile(level, tag + ": " + text);
        // The count is the length of the entry text, without the tag prefix.
        return text.length();
    }

    static boolean isLoggable(int level) {
        return (logcatEnabled && level >= logcatLevel) || (fileDirectory != null && level >= fileLevel);
    }

    static synchronized void writeToFile(int level, String line) {
        // Checked again under the lock, because isLoggable reads the folder without it.
        if (fileDirectory == null || level < fileLevel) {
            return;
        }
        try {
            if (fileWriter == null) {
                fileDirectory.mkdirs();
                // Opens in append mode, so lines written before a close or reopen stay in the
                // file.
                fileWriter = new FileWriter(new File(fileDirectory, "perfectlib.log"), true);
            }
            fileWriter.write(line);
            fileWriter.write('\n');
        } catch (IOException ignored) {
            closeQuietly();
        }
    }

    private static void closeQuietly() {
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException ignored) {
            }
            fileWriter = null;
        }
    }
}

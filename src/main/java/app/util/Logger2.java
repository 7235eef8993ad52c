/*
 * Static logger that sends each message to logcat, to a log file, or both, depending on flags set
 * by init and setEnabled. init must run first. It records the package name used in file names and
 * in the verbose filter, and it sets logDir only when file logging is on. writeBytes opens the
 * file lazily on the first write, appends to it and flushes after every line. Once the file passes
 * maxLogFileSize, writing rotates between two alternating files. All state lives in static fields
 * shared by every caller.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class Logger2 {

    private static boolean logcatEnabled = false;
    private static boolean debugEnabled = false; // Debug mode. Forcefully show all logs to logcat
    private static boolean fileLogEnabled = false; // write logs to a file under the app's external files dir

    private static final String logTag = "SmpLog";

    private static FileOutputStream logStream = null;
    private static File logFile = null;
    private static String logDir = null;
    private static String packageName = null;
    /**
     * Only its parity matters: it chooses between the file suffixes 0 and 1.
     */
    private static int seqNum = 0;

    /**
     * 5 MiB, which is 5,242,880 bytes.
     */
    private static final int maxLogFileSize = 1024 * 1024 *5;

    public static void init(Context context, boolean debug, boolean debugSettingEnabled) {
        // A null context is reported through forceError. That always reaches logcat, and reaches
        // the file only if an earlier init turned file logging on.
        if (context == null) {
            forceError("SmpLog", "Fail to set log. context null");
            return;
        }

        packageName = context.getPackageName();
        debugEnabled = debug;
        // The OR means a debug init turns logcat on but never turns off a state that was already
        // enabled.
        logcatEnabled = logcatEnabled | debug;
        fileLogEnabled = debugSettingEnabled;

        // Without logDir, writeBytes returns at once, so file logging writes nothing.
        if (fileLogEnabled) {
            logDir = getLogDir(context);
        }
    }

    public static void debug(String classname, String message) {
        if (logcatEnabled) {
            printToLogcat(Log.DEBUG, classname, message);
        }
        if (fileLogEnabled) {
            writeToFile(Log.DEBUG, classname, message);
        }
    }

    /**
     * Puts the tag in brackets before the message; for example, tag "net" and message "ok" are
     * logged as "[net] ok". The other Tagged methods do the same at their own level.
     */
    public static void debugTagged(final String className, final String tag, final String message) {
        debug( className, "[" + tag + "] " + message);
    }

    public static void error(String classname, String message) {
        if (logcatEnabled) {
            printToLogcat(Log.ERROR, classname, message);
        }
        if (fileLogEnabled) {
            writeToFile(Log.ERROR, classname, message);
        }
    }

    public static void errorTagged(final String className, final String tag, final String message) {
        error( className, "[" + tag + "] " + message);
    }

    public static void info(final String className, final String message) {
        if (logcatEnabled) {
            printToLogcat(Log.INFO, className, message);
        }
        if (fileLogEnabled) {
            writeToFile(Log.INFO, className, message);
        }
    }

    public static void infoTagged(final String className, final String tag, final String message) {
        info( className, "[" + tag + "] " + message);
    }

    public static void warn(String classname, String message) {
        if (logcatEnabled) {
            printToLogcat(Log.WARN, classname, message);
        }
        if (fileLogEnabled) {
            writeToFile(Log.WARN, classname, message);
        }
    }

    public static void warnTagged(final String className, final String tag, final String message) {
        warn( className, "[" + tag + "] " + message);
    }

    /**
     * Goes only to logcat, never to the file, and only when the package name starts with the test
     * prefix checked by isTestPackage.
     */
    public static void verbose(String classname, String message) {
        if (logcatEnabled && isTestPackage()) {
            printToLogcat(Log.VERBOSE, classname, message);
        }
    }  

    /**
     * Always reaches logcat, whatever logcatEnabled says. In the file it is marked with level
     * character H, because it is written at ASSERT priority.
     */
    public static void forceError(String classname, String message) {
        Log.e("SmpLog", "[SMP] " + message);
        if (fileLogEnabled) {
            writeToFile(Log.ASSERT, classname, message);
        }
    }

    public static void forceInfo(String classname, String message) {
        Log.i("SmpLog", "[SMP] " + message);
        if (fileLogEnabled) {
            writeToFile(Log.ASSERT, classname, message);
        }
    }

    public static void setEnabled(boolean debug) {
        // In debug mode logcat stays on, whatever value is passed.
        logcatEnabled = debugEnabled ? true : debug;
    }

    private static boolean openLogFile() {
        try {
            if (logStream != null) {
                logStream.close();
                logStream = null;
            }

            File dir = new File(logDir);
            // mkdir creates only the last path segment, so the external files directory above it
            // must already exist.
            if ( ! dir.exists() && ! dir.mkdir() ) {
                return false;
            }

            String logFullpath = logDir + File.separator + getLogFileName();
            logFile = new File(logFullpath);
            // Opens in append mode, so lines from earlier runs are kept.
            logStream = new FileOutputStream(logFile, true);

            // This debug call reaches writeBytes again. logFile now exists on disk, so the line is
            // written through the new stream instead of reopening.
            debug("SmpLog", "Smp log file is created at " + logFullpath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static void rotateLogFile() {
        // True when the file just closed has grown past maxLogFileSize, which is the only case in
        // which writeBytes calls this method.
        boolean over3M = logFile.length() > maxLogFileSize;
        if (over3M) {
            seqNum++;
        }

        File newFile = null;
        FileOutputStream newStream = null;

        newFile = new File(logDir + File.separator + getLogFileName());
        try {
            // When the flag is true, the sequence number has moved to the other file, which opens
            // with append false and is therefore truncated. For example, when _0 passes the limit,
            // writing switches to an emptied _1, and later back to an emptied _0.
            newStream = new FileOutputStream(newFile, !over3M);
            logStream = newStream;
            logFile = newFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isTestPackage() {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        return packageName.startsWith("com.samsung.android.test.smp");
    }

    private static String getLogFileName() {
        // For example, package "a.b" with seqNum 3 gives "Smplog_a.b_1.txt"; with no package name
        // the result is "Smplog1.txt".
        String nameWithPkg = "Smplog_" + packageName + "_" + (seqNum % 2) + ".txt";

        return !TextUtils.isEmpty(packageName) ? nameWithPkg : "Smplog" + (seqNum % 2) + ".txt";
    }

    private static String getLogDir(Context context) {
        String path = null;
        // getExternalFilesDir returns null when shared storage is unavailable. A null directory
        // leaves logDir empty, so nothing is written to a file.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        path = dir.getAbsolutePath() + "/ppmt";

        return path;
    }

    /**
     * Returns true when there is no directory path, when creating the directory fails, when it is
     * not writable, or when any exception occurs.
     */
    public static boolean isLogDirUnwritable(final Context context) {
        try {
            String path = getLogDir(context);

            if (TextUtils.isEmpty(path)) {
                return true;
            }
            final File dir = new File(path);
            if (!dir.exists()) {
                return (!dir.mkdir() || !dir.canWrite());
            }
            return !dir.canWrite();
        } catch (final Exception e) {
            return true;
        }
    }

    private static void printToLogcat(int priority, String classname, String message) {
        StringBuilder msg = new StringBuilder();
        msg.append("[" + classname + "] ");
        msg.append(message);

        // ASSERT and any other priority fall to the default case and print nothing.
        switch (priority) {
            case Log.ERROR:
                Log.e(logTag, msg.toString());
                break;
            case Log.WARN:
                Log.w(logTag, msg.toString());
                break;
            case Log.INFO:
                Log.i(logTag, msg.toString());
                break;
            case Log.DEBUG:
                Log.d(logTag, msg.toString());
                break;
            case Log.VERBOSE:
                Log.v(logTag, msg.toString());
                break;
            default:
                break;
        }
    }

    private static void writeToFile(int priority, String classname, String message) {
        // date 00/00/00 00:00:00
        CharSequence date = DateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis());
        char loglevelchar;
        switch (priority) {
            case Log.ERROR:
                loglevelchar = 'E';
                break;
            case Log.WARN:
                loglevelchar = 'W';
                break;
            case Log.INFO:
                loglevelchar = 'I';
                break;
            case Log.DEBUG:
                loglevelchar = 'D';
                break;
            case Log.ASSERT:
                loglevelchar = 'H';
                break;
            case Log.VERBOSE:
            default:
                loglevelchar = 'V';
                break;
        }

        StringBuilder msg = new StringBuilder();
        msg.append(date + " ");
        msg.append(loglevelchar);
        msg.append(" ");
        msg.append(android.os.Process.myPid());
        msg.append(" ");
        msg.append(android.os.Process.myTid());
        msg.append(" ");
        msg.append("[" + classname + "] ");
        msg.append(message);
        msg.append("\n");

        writeBytes(msg.toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void writeBytes(byte[] bytes)
    {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }

        if (logFile == null || ! logFile.exists()) {
            if (!openLogFile() ) {
                return;
            }
        }

        try {
            logStream.write(bytes);
            // Flushing on every write keeps logFile.length current for the size check that
            // follows.
            logStream.flush();

            if (logFile.length() > maxLogFileSize) {
                logStream.close();
                logStream = null;
                rotateLogFile();
            }

        }  catch (Exception e) {
            e.printStackTrace();

            // Clearing logFile makes the next write reopen the file through openLogFile.
            try {
                logStream.close();
                logFile = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

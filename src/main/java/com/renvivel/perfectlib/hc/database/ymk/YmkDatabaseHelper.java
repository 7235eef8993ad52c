/*
 * Opens the app's SQLite databases through SQLiteOpenHelper, versioned by a packed major/minor
 * number, and retries a failed open once after a subclass-specific recovery. LiveDatabaseHelper
 * creates its schema from TableSchema and rebuilds itself by deleting its files.
 * BuiltInDatabaseHelper takes a prebuilt file copied from assets and rejects upgrades.
 * UnionDatabaseHelper has no file name. Each time it opens, it makes both child helpers open their
 * files, attaches those files, and defines a TEMP view per table that unions Live and BuiltIn
 * rows. Each helper keeps a JSON history of its open and create flags for logging.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import assets.AssetOpener;
import app.prefs.Logger2;
import app.prefs.StreamCopier;
import app.prefs.ExceptionWrapper;
import db.CursorHelper;
import db.DatabaseContract.TableSchema;
import app.runtime.AppRuntime;
import app.io.IoUtils;
import prefs.AppVersionInfo;
import profiling.TraceLog;

public abstract class YmkDatabaseHelper extends SQLiteOpenHelper {
    /**
     * packVersion(1, 33) = (1 << 16) | 33 = 65569, so versions compare by major first and then by
     * minor.
     */
    private static final int databaseVersion = packVersion(1, 33);

    /**
     * minor is masked to its low 16 bits and major fills the bits above it. For example,
     * packVersion(1, 17) = 65536 + 17 = 65553.
     */
    static int packVersion(int major, int minor) {
        return (major << 16) | (minor & 0xFFFF);
    }

    /**
     * Only a connection with both BuiltIn and Live attached gets the 'Live'. prefix. On the union
     * connection, an unqualified name would first resolve to the TEMP view of the same name that
     * constructData creates. Other connections get the name unchanged.
     */
    public static String qualifyTableName(SQLiteDatabase database, String tableName) {
        final Collection<String> attachedDatabases = new ArrayList<>();
        // getAttachedDbs yields (alias, path) pairs, and only the alias is compared.
        for (final Pair<String, String> dbInfo : database.getAttachedDbs()) {
            attachedDatabases.add(dbInfo.first);
        }

        if (attachedDatabases.contains("BuiltIn") && attachedDatabases.contains("Live")) {
            return "'Live'." + tableName;
        } else {
            return tableName;
        }
    }

    /**
     * Set true by onCreate, markForRebuild and the Union constructor; recordStatus reports it.
     */
    boolean isNewCreate;

    /**
     * Holds status snapshots as JSON strings joined by "===", newest last; logDatabaseStatus
     * prints it.
     */
    private volatile String dbStatus;

    /**
     * Set on the first open failure and never cleared, so each helper instance gets at most one
     * recovery attempt across both getReadableDatabase and getWritableDatabase.
     */
    private boolean retried;

    /**
     * Becomes true only after constructData completes in onOpen.
     */
    private boolean openSuccess;

    boolean recreateRequested = false;

    /**
     * Starts true and is false while onCreate runs, so a create that throws is reported as false.
     */
    private boolean createSuccess = true;

    private static final String TAG = "database.ymk.DatabaseOpenHelper";

    private YmkDatabaseHelper(Context context, String databaseName, DatabaseErrorHandler errorHandler) {
        super(context, databaseName, null, databaseVersion, errorHandler);

        Logger2.debug(TAG, "TEST_UPGRADE_FAILED = false");
    }

    abstract void createSchema(SQLiteDatabase db);

    abstract void constructData(SQLiteDatabase db);

    abstract String getLabel();

    void recordStatus() {
        // Opening first runs any onCreate, onUpgrade and onOpen callbacks, so the flags are
        // current before they are recorded.
        getWritableDatabase(); // make sure isNewCreate is assigned

        try {
            final String status = dbStatus;

            // Worked example: with an empty status, there are no parts, a new object gets count
            // "1", and dbStatus becomes that object. On the next call, the last part's count "1"
            // becomes "2" and a new snapshot is appended after "===".
            final String[] statusArray = TextUtils.isEmpty(status) ? new String[]{} : status.split("===");
            //get latest status
            final JSONObject statusOb = statusArray.length > 0 ? new JSONObject(statusArray[statusArray.length - 1]) : new JSONObject();

            final String countString = statusOb.optString("count");
            // count is stored as a string, so it is parsed back to an int here.
            int countInt = TextUtils.isEmpty(countString) ? 0 : Integer.parseInt(statusOb.optString("count"));

            statusOb.put("count", countInt + 1 + "");
            statusOb.put("isNewCreate", isNewCreate + "");
            statusOb.put("isCreateSuccess", createSuccess + "");
            statusOb.put("isOpenSuccess", openSuccess + "");

            dbStatus = TextUtils.isEmpty(status) ? statusOb.toString() : status + "===" + statusOb;
        } catch (Throwable e) {
            // JSON or number-parse failures are only logged, and dbStatus keeps its previous
            // value.
            Logger2.error(TAG, "addDBStatus()", e);
        }
    }

    public void markForRebuild() {
        recreateRequested = false;
        isNewCreate = true;
        // Removing the files makes the next open start from an empty file and go through onCreate.
        deleteDatabaseFile();
    }

    abstract void recoverFromFailure();

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            try {
                // On success, the retry and recovery path below is skipped entirely.
                final SQLiteDatabase ret = super.getReadableDatabase();
                return ret;
            } catch (Throwable throwable) {
                // Closes the helper before recovery, so recovery and the second attempt start from
                // a closed helper.
                close();
                if (retried) {
                    Logger2.fatal(TAG, "Database " + getLabel() + " still failed to open or create even have a retry.", throwable);
                    // After a recovery has already been used, the original failure is rethrown
                    // unwrapped.
                    throw throwable;
                }
                retried = true;
                Logger2.error(TAG, "getReadableDatabase 1st time error", throwable);
                recoverFromFailure();

                try {
                    final SQLiteDatabase ret = super.getReadableDatabase();
                    return ret;
                } catch (Throwable throwable2) {
                    close();
                    Logger2.error(TAG, "getReadableDatabase 2nd time error", throwable2);
                    // The second failure is wrapped, unlike the rethrow above.
                    throw ExceptionWrapper.wrap(throwable2);
                }
            }
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            try {
                // Same one-shot recover-and-retry as getReadableDatabase, sharing the same retried
                // flag.
                final SQLiteDatabase ret = super.getWritableDatabase();
                return ret;
            } catch (Throwable throwable) {
                close();
                if (retried) {
                    Logger2.fatal(TAG, "Database " + getLabel() + " still failed to open or create even have a retry.", throwable);
                    throw throwable;
                }
                retried = true;
                Logger2.error(TAG, "getWritableDatabase 1st time error", throwable);
                recoverFromFailure();

                try {
                    final SQLiteDatabase ret = super.getWritableDatabase();
                    return ret;
                } catch (Throwable throwable2) {
                    close();
                    Logger2.error(TAG, "getWritableDatabase 2nd time error", throwable2);
                    throw ExceptionWrapper.wrap(throwable2);
                }
            }
        }
    }

    protected final File getDatabaseFile() {
        return AppRuntime.getContext().getDatabasePath(getDatabaseName());
    }

    private void deleteDatabaseFile() {
        final File databaseFile = getDatabaseFile();
        Logger2.debug(TAG, "Delete " + getLabel() + " database file!");
        deleteDatabaseFiles(databaseFile);
    }

    /**
     * Builds one line such as "A count(*): 3, B count(*): 0" for the tables CursorHelper lists.
     * Any failure, including an open failure, is only logged.
     */
    private void logTableStatus2() {
        try {
            final SQLiteDatabase database = getReadableDatabase();
            String databaseStatus = "";
            for (String tableName : CursorHelper.getTableNames(database)) {
                final long count = CursorHelper.countRows(database, tableName);
                tableName = tableName + " count(*): " + count;
                databaseStatus += TextUtils.isEmpty(databaseStatus) ? tableName : (", " + tableName);
            }
            Logger2.info(TAG, getLabel() + " Table status: " + databaseStatus);
        } catch (Throwable throwable) {
            Logger2.error(TAG, "logTableStatus()", throwable);
        }
    }

    public void logDatabaseStatus() {
        Logger2.info(TAG, getLabel() + " Database status: " + dbStatus);
        logTableStatus2();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both flags are set before any work, so an exception from createSchema leaves
        // createSuccess false.
        isNewCreate = true;
        createSuccess = false;
        {
            final TraceLog.TraceSection section = TraceLog.begin(TAG, " - DatabaseOpenHelper - onCreate - " + getDatabaseName());
            {
                final TraceLog.TraceSection section2 = TraceLog.begin(TAG, " - DatabaseOpenHelper db.beginTransaction");
                // Schema creation runs in its own transaction. If createSchema throws,
                // endTransaction runs without setTransactionSuccessful, the statements roll back,
                // and the exception reaches the open retry.
                db.beginTransaction();
                section2.close();
            }

            try {
                Logger2.debug(TAG, "database " + getLabel() + " creating schema");
                {
                    final TraceLog.TraceSection section2 = TraceLog.begin(TAG, " - DatabaseOpenHelper createSchema");
                    createSchema(db);
                    section2.close();
                }
                {
                    final TraceLog.TraceSection section2 = TraceLog.begin(TAG, " - DatabaseOpenHelper db.setTransactionSuccessful");
                    db.setTransactionSuccessful();
                    section2.close();
                }
            } finally {
                Logger2.debug(TAG, "end transaction");
                final TraceLog.TraceSection section2 = TraceLog.begin(TAG, " - DatabaseOpenHelper db.endTransaction");
                db.endTransaction();
                section2.close();
            }
            section.close();
        }
        createSuccess = true;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.warn(TAG, "Downgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // Deletes the files instead of migrating, so a stored version newer than databaseVersion
        // discards the existing data.
        deleteDatabaseFile();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        {
            final TraceLog.TraceSection section = TraceLog.begin(TAG, " - DatabaseOpenHelper - onOpen - " + getDatabaseName());
            Logger2.debug(TAG, "Open database: " + getLabel());
            {
                final TraceLog.TraceSection section2 = TraceLog.begin(TAG, " - onOpen - super.onOpen");
                super.onOpen(db);
                section2.close();
            }
            try {
                {
                    final TraceLog.TraceSection section2 = TraceLog.begin(TAG, " - onOpen - constructData");
                    // A throw here is wrapped as DataConstructException, openSuccess stays false,
                    // and the getReadableDatabase or getWritableDatabase retry handles it like any
                    // open failure.
                    constructData(db);
                    section2.close();
                }
                openSuccess = true;
            } catch (Throwable ex) {
                Logger2.error(TAG, "", ex);
                throw new DataConstructException(ex);
            }
            section.close();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, int newVersion) {
        Logger2.warn(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // All steps share one transaction, so one failing step rolls back every step in this
        // upgrade.
        db.beginTransaction();
        Logger2.debug(TAG, "updating schema begin transaction");
        try {
            final List<DatabaseUpgrade> upgradeTasks = new ArrayList<>();

            upgradeTasks.add(new CreateIdSystemTables(1, 13));
            upgradeTasks.add(new AddBrowColumnsToMaskInfo(1, 14));
            upgradeTasks.add(new CreateCacheStrategyTable(1, 15));
            upgradeTasks.add(new AddPatternPaletteExtra(1, 16));
            upgradeTasks.add(new UpgradeToVersion17(1, 17));
            upgradeTasks.add(new CreateTextureAndPaletteTables(1, 18));
            upgradeTasks.add(new UpgradeToVersion19(1, 19));
            upgradeTasks.add(new CreateDalveTroTables(1, 20));
            upgradeTasks.add(new UpgradeToVersion21(1, 21));
            upgradeTasks.add(new UpgradeToVersion22(1, 22));
            upgradeTasks.add(new UpgradeToVersion23(1, 23));
            upgradeTasks.add(new AddLastModifiedAndTypeColumns(1, 24));
            upgradeTasks.add(new UpgradeToVersion25(1, 25));
            upgradeTasks.add(new UpgradeToVersion26(1, 26));
            upgradeTasks.add(new UpgradeToVersion27(1, 27));
            upgradeTasks.add(new UpgradeToVersion28(1, 28));
            upgradeTasks.add(new UpgradeToVersion29(1, 29));
            upgradeTasks.add(new UpgradeToVersion30(1, 30));
            upgradeTasks.add(new UpgradeToVersion31(1, 31));
            upgradeTasks.add(new UpgradeToVersion32(1, 32));
            upgradeTasks.add(new UpgradeToVersion33(1, 33));

            // A task runs only when its getVersion() is above oldVersion and at most newVersion.
            // Tasks run in list order, so the list must stay in ascending version order.
            for (DatabaseUpgrade task : upgradeTasks) {
                final int version = task.getVersion();
                if (version > oldVersion && version <= newVersion) {
                    task.upgrade(db);
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {
            // Wrapping as TableUpgradeException lets the failure pass as an SQLiteException. The
            // finally then ends the transaction without marking it successful.
            throw new TableUpgradeException(throwable);
        } finally {
            Logger2.debug(TAG, "updating schema end transaction");
            db.endTransaction();
        }
        Logger2.debug(TAG, "Upgrading done.");
    }

    /**
     * Delete file, include journal, shared memory, write-ahead log
     * or master journal file if it is leaved on running environment.
     * Master journal files are searched in the parent folder of the database file
     * by the "-mj" name prefix.
     *
     * @param file The database file to delete
     * @return true if any file was deleted
     * @throws IllegalArgumentException if file is {@code null}
     */
    static boolean deleteDatabaseFiles(File file) {
        if (file == null) {
            throw new IllegalArgumentException("file must not be null");
        }

        boolean deleted = file.delete();

        // |= does not short-circuit, so every companion file gets a delete attempt even after one
        // succeeds.
        deleted |= new File(file.getPath() + "-journal").delete();
        deleted |= new File(file.getPath() + "-shm").delete();
        deleted |= new File(file.getPath() + "-wal").delete();

        // Remove master journal file if exists.
        final File parentFile = file.getParentFile();
        if (parentFile != null) {
            // For a file named youcammakeup.sqlite, files in the same folder whose names start
            // with youcammakeup.sqlite-mj are also deleted.
            final String prefix = file.getName() + "-mj";
            final PrefixFileFilter masterJournalFileFilter = new PrefixFileFilter(prefix);
            final File[] list = parentFile.listFiles(masterJournalFileFilter);

            // listFiles returns null when the parent cannot be listed, and that case is skipped.
            if (list != null) {
                for (File deletePendingFile : list) {
                    deleted |= deletePendingFile.delete();
                }
            }
        }

        return deleted;
    }

    /**
     * The exception types below all extend SQLiteException, so callers that catch SQLiteException
     * also catch them.
     */
    static final class TableUpgradeException extends SQLiteException {
        TableUpgradeException(Throwable throwable) {
            super("Database table upgrade failed!", throwable);
        }
    }

    static final class DataConstructException extends SQLiteException {
        DataConstructException(Throwable throwable) {
            super("Database data construct failed!", throwable);
        }
    }

    static final class DatabaseIntegrityException extends SQLiteException {
        DatabaseIntegrityException() {
            super("Database isn't integrity!");
        }
    }

    abstract static class CorruptionHandler implements DatabaseErrorHandler {
        private final DatabaseErrorHandler defaultErrorHandler = new DefaultDatabaseErrorHandler();

        @Override
        public final void onCorruption(SQLiteDatabase dbObj) {
            // The platform default handling runs first, then the subclass hook, and subclasses
            // cannot reorder this because onCorruption is final.
            defaultErrorHandler.onCorruption(dbObj);
            onCorruptionHandled();
        }

        abstract void onCorruptionHandled();
    }

    static final class LiveDatabaseHelper extends YmkDatabaseHelper {
        LiveDatabaseHelper(Context context) {
            super(context, "youcammakeup-live.sqlite", new ResetDatabaseStep());
        }

        @Override
        String getLabel() {
            return "Live";
        }

        @Override
        void createSchema(SQLiteDatabase db) {
            // Creates each table, then that table's index statements, in TableSchema order.
            for (TableSchema tableSchema : TableSchema.values()) {
                db.execSQL(tableSchema.createSql);
                for (String indexSql : tableSchema.indexStatements) {
                    db.execSQL(indexSql);
                }
            }
        }

        @Override
        void constructData(SQLiteDatabase db) {}

        @Override
        void recoverFromFailure() {
            // The Live database is rebuilt empty: its files are deleted and the next open
            // recreates it through onCreate.
            markForRebuild();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            // The integrity check runs after the base onOpen. A failure throws into the open
            // retry, whose recovery deletes and rebuilds the file.
            if (!db.isDatabaseIntegrityOk()) {
                throw new DatabaseIntegrityException();
            }
        }
    }

    static final class BuiltInDatabaseHelper extends YmkDatabaseHelper {
        BuiltInDatabaseHelper(Context context) {
            super(context, "youcammakeup.sqlite", new ClearSessionStep());
        }

        @Override
        String getLabel() {
            return "BuiltIn";
        }

        /**
         * The schema comes with the file copied from assets, so nothing is created here.
         */
        @Override
        void createSchema(SQLiteDatabase db) {
            // expect built-in database already has schema defined.
        }

        @Override
        void constructData(SQLiteDatabase db) {}

        @Override
        void recoverFromFailure() {
            // Deletes the files and clears the recorded version name, then copies the asset file
            // again.
            markForRebuild();
            importBuiltinDatabaseFile();
        }

        @Override
        void recordStatus() {
            // re-import the built-in database if it does not exist or was copied for another version
            if (!getDatabaseFile().exists() || !Objects.equals(AppVersionInfo.getVersionName(), "5.11.0")) {
                importBuiltinDatabaseFile();
            }
            super.recordStatus();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Throwing sends the failure into the open retry, whose recovery imports the asset
            // file again.
            throw new IllegalStateException("Built-in DB is out-of-date, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        }

        @Override
        public void markForRebuild() {
            super.markForRebuild();
            // Clearing the version name makes the check in recordStatus see a mismatch and import
            // again.
            AppVersionInfo.setVersionName("");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            if (!db.isDatabaseIntegrityOk()) {
                throw new DatabaseIntegrityException();
            }
        }

        static void importBuiltinDatabaseFile() {
            final File databaseFile = AppRuntime.getContext().getDatabasePath("youcammakeup.sqlite");
            // Old files are deleted first, so the copy writes into an empty path.
            deleteDatabaseFiles(databaseFile);
            // create directories if not exists.
            final File baseDirectory = databaseFile.getParentFile();
            baseDirectory.mkdirs();

            Logger2.debug(TAG, "importBuiltinDatabaseFile Target: " + databaseFile.getPath());

            InputStream builtinStream = null;
            FileOutputStream outputStream = null;
            try {
                builtinStream = AssetOpener.open(AppRuntime.getContext(), "makeup/" + "youcammakeup.sqlite");
                outputStream = new FileOutputStream(databaseFile);

                StreamCopier.copy(builtinStream, outputStream);

                // record the app version the built-in database was copied for
                AppVersionInfo.setVersionName("5.11.0");
            } catch (Throwable throwable) {
                throw ExceptionWrapper.wrap(throwable);
            } finally {
                // Closes both streams whether the copy succeeded or threw.
                IoUtils.closeQuietly(builtinStream, outputStream);
            }

            Logger2.debug(TAG, "copy default database successfully!");
        }
    }

    public static class UnionDatabaseHelper extends YmkDatabaseHelper {
        public static final UnionDatabaseHelper INSTANCE;

        static {
            final TraceLog.TraceSection section = TraceLog.begin(TAG, " - construct Union INSTANCE");
            // The single instance is created when the class is initialised, using the application
            // context from AppRuntime.
            INSTANCE = new UnionDatabaseHelper(AppRuntime.getContext());
            section.close();
        }

        private BuiltInDatabaseHelper builtInHelper;
        private LiveDatabaseHelper liveHelper;

        private UnionDatabaseHelper(Context context) {
            // A null database name gives SQLiteOpenHelper an in-memory database, so this helper
            // has no file of its own.
            super(context, null, null);
            builtInHelper = new BuiltInDatabaseHelper(context);
            liveHelper = new LiveDatabaseHelper(context);
            recreateRequested = false;
            isNewCreate = true;
        }

        public YmkDatabaseHelper getLiveHelper() {
            return liveHelper;
        }

        @Override
        void createSchema(SQLiteDatabase db) {
            // do nothing
        }

        @Override
        String getLabel() {
            return "Union";
        }

        @Override
        void constructData(SQLiteDatabase db) {
            // These calls open both child databases, running any import, create or upgrade, before
            // their files are attached below.
            builtInHelper.recordStatus();
            liveHelper.recordStatus();

            attachDatabase(db, "youcammakeup.sqlite", "BuiltIn");
            attachDatabase(db, "youcammakeup-live.sqlite", "Live");

            for (final TableSchema tableSchema : TableSchema.values()) {
                final String tableName = tableSchema.tableName;
                // For a table T this builds CREATE TEMP VIEW 'T' AS SELECT * FROM 'Live'.'T' UNION
                // ALL SELECT * FROM 'BuiltIn'.'T'. Both files must have matching columns for T,
                // and UNION ALL keeps duplicate rows.
                final String createSql = "CREATE TEMP VIEW '"
                        + tableName
                        + "' AS "
                        + selectAllFrom("Live", tableName)
                        + " UNION ALL "
                        + selectAllFrom("BuiltIn", tableName);

                db.execSQL(createSql);
            }
        }

        private static String selectAllFrom(String databaseName, String tableName) {
            return "SELECT * FROM '" + databaseName + "'.'" + tableName + "'";
        }

        /**
         * Attaches the database file with the given name under the given alias.
         *
         * @param db           the specified database to attach.
         * @param databaseName name to attach for.
         * @param alias        alias name for the attached database.
         */
        private static void attachDatabase(SQLiteDatabase db, String databaseName, String alias) {
            final File databaseFile = AppRuntime.getContext().getDatabasePath(databaseName);
            // Attaches by full file path, so the alias refers to the same files the child helpers
            // open.
            db.execSQL("ATTACH DATABASE '" + databaseFile + "' AS '" + alias + "'");
        }

        /**
         * With no file to rebuild, recovery does nothing, and the retry simply opens a new
         * in-memory database.
         */
        @Override
        void recoverFromFailure() {
        }

        @Override
        public final void logDatabaseStatus() {
            // Child statuses are logged before this helper's own status.
            builtInHelper.logDatabaseStatus();
            liveHelper.logDatabaseStatus();
            super.logDatabaseStatus();
        }

        @Override
        public synchronized void close() {
            // Both child helpers are closed before the union connection.
            builtInHelper.close();
            liveHelper.close();
            super.close();
        }
    }

}

/*
 * Singleton data-access object for the BackgroundInfo table with a soft-delete flag, isDeleted.
 * readEntity and toContentValues map rows to and from BackgroundInfo, the latter storing isDeleted
 * as 1 or 0. The guid-set methods build an IN clause with CursorHelper.toInClause, putting guid
 * values into the SQL text rather than binding them. Each public method calls
 * ErrorReporter.check() and null-checks its guid argument before its try block. Database errors
 * are logged and turned into an empty list or false, and cursors are closed in finally.
 */
package com.renvivel.perfectlib.ph.database.ymk.background;

import app.prefs.Logger2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import db.CursorHelper;
import db.Schema.Columns;
import app.io.IoUtils;
import app.common.ErrorReporter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class BackgroundInfoDao extends AbstractTableDao {
    /**
     * Private constructor makes this the sole instance.
     */
    public static final BackgroundInfoDao INSTANCE = new BackgroundInfoDao();

    private BackgroundInfoDao() {
        super("BackgroundInfoDao", "BackgroundInfo", Columns.BACKGROUND);
    }

    @Override
    protected final Object readEntity(Cursor c) {

        final String guid = getStringColumn(c, "GUID");
        final String payload = getStringColumn(c, "payload");
        final String usageType = getStringColumn(c, "usageType");
        final String expiredDate = getStringColumn(c, "expiredDate");
        final String rootFolder = getStringColumn(c, "rootFolder");
        final int version = getIntColumn(c, "version");
        final String data = getStringColumn(c, "data");
        // Any nonzero integer reads as deleted, matching the 1/0 written by toContentValues.
        final boolean isDeleted = getIntColumn(c, "isDeleted") != 0;

        // The stored usage string goes through AnalyticsEvent2.fromValue and back into Builder,
        // where it is stored again as its value string.
        return new BackgroundInfo.Builder()
                .setGuid(guid)
                .setPayload(payload)
                .setUsageType(AnalyticsEvent2.fromValue(usageType))
                .setExpiredDate(expiredDate)
                .setRootFolder(rootFolder)
                .setVersion(version)
                .setData(data)
                .setDeleted(isDeleted)
                .build();
    }

    @Override
    protected final ContentValues toContentValues(Object entity) {
        // Any other entity type throws ClassCastException.
        BackgroundInfo value = (BackgroundInfo) entity;

        ContentValues cv = new ContentValues();
        cv.put("guid", value.guid);
        cv.put("payload", value.payload);
        // Written via getUsageType() so the stored string is the value of the enum returned by
        // fromValue.
        cv.put("usageType", value.getUsageType().value);
        cv.put("expiredDate", value.expiredDate);
        cv.put("rootFolder", value.rootFolder);
        cv.put("version", value.version);
        cv.put("data", value.data);
        cv.put("isDeleted", value.isDeleted ? 1 : 0);

        return cv;
    }

    public final List<BackgroundInfo> getByGuids(SQLiteDatabase db, Iterable<String> guids) {

        ErrorReporter.check();
        // Sits outside the try, so a null collection throws to the caller instead of returning an
        // empty list.
        Objects.requireNonNull(guids);

        Cursor cursor = null;
        try {
            // Only rows whose guid is in the set and whose isDeleted flag is 0 are selected.
            final String selection = "guid" + CursorHelper.toInClause(guids) + "AND isDeleted=0";
            // Distinct query, so duplicate rows read back once.
            cursor = db.query(true, tableName, columns, selection, null, null, null, null, null);
            return readAll(cursor);
        } catch (Throwable e) {
            Logger2.error("BackgroundInfoDao", "[getByBackgroundGuids] failed. guids=" + guids, e);
            return Collections.emptyList();
        } finally {
            IoUtils.close(cursor);
        }
    }

    public final List<BackgroundInfo> getBackgrounds(SQLiteDatabase db, boolean queryNotDeletedRecordsOnly) {
        ErrorReporter.check();

        Cursor cursor = null;
        try {
            // Deleted records are always excluded.
            String selection = "isDeleted=0";
            // The eighth query argument is orderBy, so rows come back distinct and sorted by guid.
            cursor = db.query(/* distinct= */true, tableName, columns, selection, null, null, null, "guid", null);
            return readAll(cursor);
        } catch (Throwable e) {
            Logger2.error("BackgroundInfoDao", "[getBackgrounds] failed. queryNotDeletedRecordsOnly=" + true, e);
            return Collections.emptyList();
        } finally {
            IoUtils.close(cursor);
        }
    }

    public final boolean exists(SQLiteDatabase sdb, String guid, boolean queryNotDeletedRecordsOnly) {
        ErrorReporter.check();
        // Throws to the caller on null, since it is outside the try.
        Objects.requireNonNull(guid);

        Cursor cursor = null;
        try {
            // Counts rows regardless of isDeleted unless queryNotDeletedRecordsOnly is set, in which
            // case soft-deleted records do not count as existing.
            cursor = sdb.rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE guid=? "
                    + (queryNotDeletedRecordsOnly ? "AND isDeleted=0" : ""), new String[]{guid});
            // COUNT(*) yields one row; hasRow guards the read, and any count above zero means the
            // guid exists.
            if (CursorHelper.hasRow(cursor)) {
                return cursor.getInt(0) > 0;
            }
            return false;
        } catch (Throwable e) {
            Logger2.error("BackgroundInfoDao", "[exists] failed. guid=" + guid, e);
            // A failed query reports false, the same as a missing guid.
            return false;
        } finally {
            IoUtils.close(cursor);
        }
    }

    /**
     * @return 'true' if the delete statement ran without error
     */
    public final boolean deleteByGuids(SQLiteDatabase db, Collection<String> guids) {
        ErrorReporter.check();
        // Null guids throw here rather than returning false.
        Objects.requireNonNull(guids);

        try {
            // No isDeleted condition, so matching rows are removed whether or not they were
            // soft-deleted.
            String selection = "guid" + CursorHelper.toInClause(guids);
            db.delete(YMKDatabase.getString(db, tableName), selection, null);
            return true;
        } catch (Throwable e) {
            Logger2.error("BackgroundInfoDao", "[deleteByGuids] failed. guids=" + guids, e);
            return false;
        }
    }

    /**
     * Soft delete or restore: sets isDeleted to 1 or 0 on every row whose guid is in the
     * collection; returns true when execSQL did not throw.
     */
    public final boolean setDeleted(SQLiteDatabase sdb, Collection<String> unfixableGuids, boolean isDeleted) {
        ErrorReporter.check();
        Objects.requireNonNull(unfixableGuids);
        // Copying into a HashSet drops duplicate guids before the IN clause is built.
        final Set<String> guids = new HashSet<>(unfixableGuids);

        try {
            sdb.execSQL(
                    "UPDATE " + YMKDatabase.getString(sdb, tableName) + " SET isDeleted=" + (isDeleted ? 1 : 0) + " WHERE guid" + CursorHelper.toInClause(guids));
            return true;
        } catch (Throwable e) {
            Logger2.error("BackgroundInfoDao", "[setDeleted] failed. isDeleted=" + isDeleted + ", guids=" + guids, e);
            return false;
        }
    }
}

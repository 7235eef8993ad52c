/*
 * Stores and queries marketing-message state in one SQLite database shared across the process:
 * cards, their feedback, acknowledgements, app starts, sessions, external feedback files, app
 * filters and referrers. Callers get the single instance through getInstance and must pair each
 * successful call with one release, because a shared open count decides when the connection and
 * helper are closed. Nearly every public method is synchronized on the instance and builds its SQL
 * through a few private helpers. Those helpers catch and log database errors and return a sentinel
 * (-1, 0, false, null or an empty collection) instead of throwing. Retry bookkeeping follows one
 * pattern: rows carry a fail counter that is incremented after a failed send and later pruned by a
 * threshold.
 */
package app.db;

import app.constants.FeedbackType;
import app.constants.MarketingState;
import app.constants.TimeConstants;
import app.model.AckRecord;
import app.model.ExternalFeedbackRecord;
import app.util.JsonUtils;
import app.util.Logger2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingDatabase {

    private static final String TAG = "a";

    /**
     * Process-wide singleton; created lazily in getInstance and cleared by release once the open
     * count reaches zero.
     */
    private static MarketingDatabase instance;
    /**
     * Guards instance and openCount; getInstance and release lock on this object, not on the
     * instance, so they stay coordinated across instances.
     */
    private static final Object lock = new Object();
    /**
     * Number of getInstance calls not yet matched by release; the connection is closed only when
     * it drops to zero or below.
     */
    private static int openCount = 0;

    /**
     * Writable connection used by every query; release sets it to null, so a released instance
     * must not be used again.
     */
    private SQLiteDatabase database;
    private SmpDatabaseHelper dbHelper;

    /**
     * Opens the writable database right away; a failure here propagates to getInstance, which
     * rolls back the open count and returns null.
     */
    private MarketingDatabase(Context context) throws SQLException {
        dbHelper = new SmpDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Callback whose body runs inside performTransaction between beginTransaction and
     * setTransactionSuccessful.
     */
    interface Transaction {

        void execute();

    }

    /**
     * Runs the callback in one transaction; if execute throws, setTransactionSuccessful is
     * skipped, so endTransaction rolls back every write made by the callback. Errors from the body
     * and from ending the transaction are only logged, never rethrown.
     */
    private void performTransaction(Transaction transaction, String message) {
        try {
            database.beginTransaction();
            transaction.execute();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(TAG, message + " error while perform transaction within loop. " + e.toString());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger2.error(TAG, message + " error while end transaction. " + e.toString());
            }
        }
    }

    /**
     * Writes one column of the card row whose mid equals id, and returns true only when at least
     * one row changed. Only the boxed types listed are accepted by exact class; Boolean is stored
     * as 1 or 0, so setLandingRedirected(id, true) writes landingredirected = 1. Any other type
     * returns false with no write. An empty id returns false, and a null value throws at getClass
     * inside the try, so it is logged and also returns false.
     */
    private boolean updateValue(String key, Object value, String id, String errMsg) {
        if (!TextUtils.isEmpty(id)) {
            try {
                ContentValues cv = new ContentValues();
                if (value.getClass() == Integer.class) {
                    cv.put(key, (Integer) value);
                } else if (value.getClass() == Float.class) {
                    cv.put(key, (Float) value);
                } else if (value.getClass() == Boolean.class) {
                    if ((Boolean) value) {
                        cv.put(key, 1);
                    } else {
                        cv.put(key, 0);
                    }
                } else if (value.getClass() == Double.class) {
                    cv.put(key, (Double) value);
                } else if (value.getClass() == Long.class) {
                    cv.put(key, (Long) value);
                } else if (value.getClass() == String.class) {
                    cv.put(key, (String) value);
                } else {
                    return false;
                }
                return database.update("card", cv, "mid = ?", new String[]{id}) != 0;
            } catch (Exception e) {
                Logger2.errorTagged(TAG, id, errMsg + " db error. " + e.toString());
            }
        }
        return false;
    }

    /**
     * True only when the first matching row holds exactly 1 in col; a missing row, an empty value
     * or an error gives -1 from queryInt and therefore false.
     */
    private synchronized boolean hasRow(String table, String col, String key, String value, String errMsg) {
        return 1 == queryInt(table, col, key, value, errMsg);
    }

    /**
     * Reads col from the first row where key equals value. It returns -1 when value is empty, no
     * row matches or the query fails, so callers cannot tell those cases apart from a stored -1.
     */
    private synchronized int queryInt(String table, String col, String key, String value, String errMsg) {
        int ret = -1;
        if (!TextUtils.isEmpty(value)) {
            Cursor cursor = null;
            try {
                cursor = database.query(table, new String[]{col}, key + "=?", new String[]{value}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    ret = cursor.getInt(0);
                }

            } catch (Exception e) {
                Logger2.errorTagged(TAG, value, errMsg + " db error. " + e.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return ret;
    }

    /**
     * Same lookup as queryInt but reads a long, with -1 for an empty value, no row or an error.
     */
    private synchronized long queryLong(String table, String col, String key, String value, String errMsg) {
        long ret = -1;
        if (!TextUtils.isEmpty(value)) {
            Cursor cursor = null;
            try {
                cursor = database.query(table, new String[]{col}, key + "=?", new String[]{value}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    ret = cursor.getLong(0);
                }

            } catch (Exception e) {
                Logger2.errorTagged(TAG, value, errMsg + " db error. " + e.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return ret;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private synchronized int getStartCount() {
        return countRows("start", "countAppStartData");
    }

    /**
     * Returns the row count of the table, or 0 on an empty cursor or an error. The table name is
     * concatenated into the SQL, so only fixed internal names are passed here.
     */
    private synchronized int countRows(String table, String msg) {
        Cursor cursor = null;
        int ret = 0;
        try {
            String countQuery = "SELECT COUNT (*) FROM " + table;
            cursor = database.rawQuery(countQuery, null);
            if (!cursor.moveToFirst()) {
                return 0;
            }
            ret = cursor.getInt(0);
        } catch (Exception e) {
            Logger2.error(TAG, msg + " db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * Returns defaultValue when the cursor has no such column, which lets optional columns such as
     * errorcode be read without failing.
     */
    private static String getStringOrDefault(Cursor cursor, String key, String defaultValue) {
        int idx = cursor.getColumnIndex(key);
        if (idx == -1) {
            return defaultValue;
        } else {
            return cursor.getString(idx);
        }
    }

    /**
     * Unlike the other helpers, key is the full selection clause with one placeholder bound to
     * value. The result comes from the first row, from column 0 unless retCol names another
     * column. It returns null when no row matches or on error.
     */
    private synchronized String queryString(String table, String col, String key, String value, String retCol, String msg) {
        Cursor cursor = null;
        String res = null;
        try {
            cursor = database.query(table, new String[]{col}, key, new String[]{value}, null, null, null);
            if (cursor.moveToFirst()) {
                int colIdx = 0;
                if (!TextUtils.isEmpty(retCol)) {
                    colIdx = cursor.getColumnIndex(retCol);
                }

                res = cursor.getString(colIdx);
            }
        } catch (Exception e) {
            Logger2.error(TAG, msg + " db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return res;
    }

    /**
     * Wraps queryString with a key=? selection and puts the lookup value in front of the log
     * message. An empty or null value returns null without querying.
     */
    private String queryStringByKey(String table, String col, String key, String value, String msg) {
        String res = null;
        if (!TextUtils.isEmpty(value)) {
            msg = value + " " + msg;
            res = queryString(table, col, key + "=?", value, null, msg);
        }
        return res;
    }

    /**
     * Sums the count column across all session rows, not the number of rows; trimSessions compares
     * this total with its limit.
     */
    private synchronized int getSessionCount() {
        int ret = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("session", new String[]{"count"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ret += cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling session. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * True when at least one row matches; unlike hasRow it ignores the column's value. Empty value
     * or error gives false.
     */
    private synchronized boolean existsRow(String table, String col, String key, String value, String errMsg) {
        if (!TextUtils.isEmpty(value)) {
            Cursor cursor = null;
            try {
                cursor = database.query(table, new String[]{col}, key + "=?", new String[]{value}, null, null, null, null);
                return cursor.moveToFirst();
            } catch (Exception e) {
                Logger2.errorTagged(TAG, value, errMsg + " db error. " + e.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return false;
    }

    /**
     * Catches its own exceptions, so a failed delete inside deleteAckList is logged but does not
     * abort that transaction.
     */
    private synchronized void deleteAck(String rid) {
        try {
            database.delete("ack", "rid=?",
                    new String[]{rid});
        } catch (Exception e) {
            Logger2.error(TAG, "[" + rid + "] fail to delete ack data. database delete exception. " + e.toString());
        }
    }

    private synchronized void deleteAllFeedback() {
        try {
            database.delete("feedback", null, null);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling feedback data. " + e.toString());
        }
    }

    private synchronized void deleteAllCards() {
        try {
            database.delete("card", null, null);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling marketing data. " + e.toString());
        }
    }

    /**
     * Maps a card row id into the range starting at 9000000: 5 gives 9000005, and 1000 gives 1000
     * % 999 + 9000000 = 9000001. Ids that differ by a multiple of 999 therefore map to the same
     * value.
     */
    private synchronized int toMarketingId(int value) {
        int min = 9000000;
        int max = 999;
        return (value % max) + min;
    }

    /**
     * A null context returns null without touching the count. Otherwise every call increments
     * openCount even when the instance already exists. A failed open undoes the increment and
     * returns null, so the caller must not call release in that case.
     */
    public static MarketingDatabase getInstance(Context context) {
        if (context == null) {
            Logger2.error(TAG, "db open fail : context null");
            return null;
        }
        synchronized (lock) {
            openCount++;
            Logger2.verbose(TAG, "db open : " + openCount);
            if (instance == null) {
                try {
                    instance = new MarketingDatabase(context);
                } catch (Exception e) {
                    openCount--;
                    Logger2.error(TAG, "db open fail : " + e.toString());
                    return null;
                }
            }
            return instance;
        }
    }

    /**
     * Returns true whenever the delete runs without an exception, even if no row had that key.
     */
    public synchronized boolean deleteAppFilter(String key) {
        boolean res = false;
        try {
            database.delete("appfilter", "key=?", new String[]{key});
            res = true;
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling delete app filter. " + e.toString());
        }
        return res;
    }

    /**
     * Returns true only when a row was actually removed; an empty path returns false without
     * querying.
     */
    public synchronized boolean deleteExternalFeedback(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            return database.delete("externalfeedback", "path=?", new String[]{path}) != 0;
        } catch (Exception e) {
            Logger2.error(TAG, "db error. " + e.toString());
        }
        return false;
    }

    /**
     * Upsert: with CONFLICT_REPLACE, a row that violates a unique constraint is replaced instead
     * of the insert failing.
     */
    public synchronized boolean setAppFilter(String key, String value) {
        boolean res = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("key", key);
            cv.put("value", value);
            database.insertWithOnConflict("appfilter", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            res = true;
        } catch (Exception e) {
            Logger2.error(TAG, "set app filter error. " + e.toString());
        }
        return res;
    }

    /**
     * Removes acknowledged entries from the card's stored feedback array by fbid, taking out only
     * the first match per requested entry. Example: stored fbids [1, 2, 1] and request [1] leave
     * [2, 1] with state wait; removing all entries writes [] with state done. If nothing is
     * stored, the row is left unchanged. A request entry without fbid throws JSONException to the
     * caller.
     */
    public synchronized void deleteFeedbacks(String mid, JSONArray feedbacks) throws JSONException {
        if (TextUtils.isEmpty(mid) || feedbacks == null) {
            Logger2.error(TAG, "deleteFeedbacks. error : mid or feedback null");
            return;
        }
        JSONArray prevFeedbacks = getFeedbackArray(mid);
        if (prevFeedbacks.length() == 0) {
            return;
        }
        for (int i = 0; i < feedbacks.length(); i++) {
            int targetFbid = feedbacks.getJSONObject(i).getInt("fbid");

            for (int j = 0; j < prevFeedbacks.length(); j++) {
                if (targetFbid == prevFeedbacks.getJSONObject(j).getInt("fbid")) {
                    // Restarting the inner scan after each removal keeps index j valid against the
                    // shortened array.
                    prevFeedbacks = JsonUtils.removeJsonArrayItem(prevFeedbacks, j);
                    break;
                }
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("feedbacks", prevFeedbacks.toString());
        // The feedback row stays in wait, and so is picked up again by getFeedbackMap, while
        // entries remain.
        if (prevFeedbacks.length() > 0) {
            Logger2.debugTagged(TAG, mid, "feedbacks left : " + prevFeedbacks.toString());
            cv.put("state", "wait");
        } else {
            cv.put("state", "done");
        }

        try {
            database.update("feedback", cv, "mid = ?", new String[]{mid});
        } catch (Exception e) {
            Logger2.errorTagged(TAG, mid, "error while handling feedback. " + e.toString());
        }
    }

    public synchronized void setDebugAction(String mid, String action) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("debugaction", action);
            database.update("feedback", cv, "mid = ?", new String[]{mid});
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling debug action. " + e.toString());
        }
    }

    /**
     * Returns true only when a card row was deleted; an empty mid returns false.
     */
    public synchronized boolean deleteCard(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            try {
                return database.delete("card", "mid=?", new String[]{mid}) != 0;
            } catch (Exception e) {
                Logger2.errorTagged(TAG, mid, "db error. " + e.toString());
            }
        }
        return false;
    }

    /**
     * Sets the retry counter of one external feedback entry and returns true only when a row with
     * that path exists.
     */
    public synchronized boolean setExternalFeedbackFail(String path, int fail) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("fail", fail);
            return database.update("externalfeedback", cv, "path = ?", new String[]{path}) != 0;
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling external feedback. " + e.toString());
        }
        return false;
    }

    /**
     * Keeps only the newest 100 app-start rows by _id. With SQLite, LIMIT -1 OFFSET 100 selects
     * every row after the first 100 in descending order; for 130 rows, the 30 oldest are deleted.
     */
    public synchronized void trimAppStarts() {
        try {
            if (getStartCount() > 100) {
                String query = "DELETE FROM start WHERE _id IN (SELECT _id FROM start ORDER BY _id DESC LIMIT -1 OFFSET 100)";
                database.execSQL(query);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Create, display, expire and receive times are all written through updateValue as long
     * columns of the card row.
     */
    public synchronized boolean setCreateTime(String id, long time) {
        return updateValue("mct", time, id, "");
    }

    /**
     * Deletes the oldest session rows until the summed count is at most 500. Example: counts 200,
     * 150, 300 in _id order sum to 650; subtracting the first row gives 450, so limit is 1 and
     * only that row is deleted. The loop also stops if rows run out first.
     */
    public synchronized void trimSessions() {
        Cursor cursor = null;
        try {
            int count = getSessionCount();
            cursor = database.query("session", new String[]{"count"}, null, null, null, null, "_id asc");
            int limit = 0;
            while (count > 500) {
                if (cursor.moveToNext()) {
                    limit++;
                    count -= cursor.getInt(0);
                } else {
                    break;
                }
            }
            if (limit > 0) {
                Logger2.debug(TAG, "over max count of sessions. " + limit + " row(s) will be deleted");
                String delete = "DELETE FROM session WHERE _id IN (SELECT _id FROM session ORDER BY _id ASC LIMIT " + limit + ")";
                database.execSQL(delete);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling session. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Strictly greater than: with value 3, acks with fail 4 or more are removed. Starts and
     * sessions below use greater-or-equal.
     */
    public synchronized void deleteAckByMaxFail(int value) {
        try {
            database.delete("ack", "fail>?", new String[]{String.valueOf(value)});
        } catch (Exception e) {
            Logger2.error(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    public synchronized boolean setDisplayTime(String id, long time) {
        return updateValue("mdt", time, id, "");
    }

    /**
     * Removes app starts whose fail counter has reached value or more.
     */
    public synchronized void deleteStartsByMaxFail(int value) {
        try {
            database.delete("start", "fail>=?", new String[]{String.valueOf(value)});
        } catch (Exception e) {
            Logger2.error(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    public synchronized boolean setExpireTime(String id, long time) {
        return updateValue("expdt", time, id, "");
    }

    /**
     * Removes session rows whose fail counter has reached value or more.
     */
    public synchronized void deleteSessionsByMaxFail(int value) {
        try {
            database.delete("session", "fail>=?", new String[]{String.valueOf(value)});
        } catch (Exception e) {
            Logger2.error(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    public synchronized boolean setFail(String id, int fail) {
        return updateValue("fail", fail, id, "");
    }

    public synchronized int getAckCount() {
        return countRows("ack", "getAckCount");
    }

    public synchronized boolean setLandingRedirected(String id, Boolean ret) {
        return updateValue("landingredirected", ret, id, "");
    }

    /**
     * Reads every ack row into records; errorcode and errormsg are read as optional columns. An
     * error stops the loop, and records read before it are still returned.
     */
    public synchronized ArrayList<AckRecord> getAckRecords() {
        Cursor cursor = null;
        ArrayList<AckRecord> records = new ArrayList<>();
        try {
            cursor = database.query("ack", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String rid = cursor.getString(cursor.getColumnIndex("rid"));
                long ts = cursor.getLong(cursor.getColumnIndex("ts"));
                long fail = cursor.getLong(cursor.getColumnIndex("fail"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String errorCode = getStringOrDefault(cursor, "errorcode", null);
                String errorMsg = getStringOrDefault(cursor, "errormsg", null);
                records.add(new AckRecord(rid, ts, fail, type, errorCode, errorMsg));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "get ack error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return records;
    }

    public synchronized boolean setReceiveTime(String id, long time) {
        return updateValue("mrt", time, id, "");
    }

    /**
     * Only cards whose mdt is zero or greater are listed; SQL comparison with NULL is not true, so
     * cards without a display time are left out.
     */
    public synchronized ArrayList<String> getCardIds() {
        ArrayList<String> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("card", new String[]{"mid"},
                    "mdt>=?", new String[]{String.valueOf(0)}, null, null, null);
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * Stores the enum's name string, which getState and getCardStates turn back with
     * MarketingState.fromName. A null state is logged and returns false.
     */
    public synchronized boolean setState(String id, MarketingState state) {
        Logger2.infoTagged(TAG, id, "state - " + state);
        if (state == null) {
            return false;
        }
        return updateValue("state", state.name(), id, "");
    }

    /**
     * Collects pending feedback per mid: state must be wait, the last update (lts) must be newer
     * than now minus FEEDBACK_EXPIRY_MILLIS, and the array must not be the literal []. A row whose
     * JSON fails to parse ends the loop through the outer catch, and the map built so far is
     * returned.
     */
    public synchronized Map<String, JSONArray> getFeedbackMap() {
        Map<String, JSONArray> data = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] args = new String[]{"wait", String.valueOf(System.currentTimeMillis() - TimeConstants.FEEDBACK_EXPIRY_MILLIS), "[]"};
            cursor = database.rawQuery("SELECT mid,feedbacks FROM feedback WHERE state= ? AND lts> ? AND feedbacks!= ?", args);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String mid = cursor.getString(0);
                    String feedbacks = cursor.getString(1);
                    if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(feedbacks)) {
                        data.put(mid, new JSONArray(feedbacks));
                    }
                }
            } else {
                Logger2.debug(TAG, "error: cursor is null.");
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling feedback. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return data;
    }

    /**
     * Unlike getCardIds, this lists every card regardless of display time.
     */
    public synchronized ArrayList<String> getAllCardIds() {
        ArrayList<String> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("card", new String[]{"mid"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "db error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * Maps each mid to its parsed state; rows with a null mid or state are skipped.
     */
    public synchronized Map<String, MarketingState> getCardStates() {
        Cursor cursor = null;
        Map<String, MarketingState> res = new HashMap<>();
        try {
            cursor = database.query("card", new String[]{"mid", "state"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                String state = cursor.getString(1);
                if (mid != null && state != null) {
                    res.put(mid, MarketingState.fromName(state));
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        } finally {
            closeCursor(cursor);
        }
        return res;
    }

    public synchronized String getAppFilterValue(String key) {
        return queryString("appfilter", "value", "key=?", key, "value", "get app filter error.");
    }

    /**
     * TreeMap returns the filters sorted by key; rows with a null or empty value are excluded.
     */
    public synchronized Map<String, String> getAppFilters() {
        Map<String, String> ret = new TreeMap<>();
        Cursor cursor = null;
        try {
            cursor = database.query("appfilter", new String[]{"key",
                            "value"}, "value is not null and value != ?",
                    new String[]{""}, null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                ret.put(key, value);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "get app filter error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    public synchronized String getAppReferrerValue(String key) {
        return queryString("appreferrer", "value", "key=?", key, "value", "get app referrer error.");
    }

    /**
     * Returns only the keys of referrer rows whose value is non-null and non-empty.
     */
    public synchronized JSONArray getAppReferrerKeys() {
        JSONArray ret = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = database.query("appreferrer", new String[]{"key",
                            "value"}, "value is not null and value != ?",
                    new String[]{""}, null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                ret.put(key);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "get app referrer key error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * Each row's start column is parsed as a JSON object; one unparsable row ends the loop, and
     * the objects parsed before it are returned.
     */
    public synchronized JSONArray getAppStarts() {
        JSONArray res = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = database.query("start", new String[]{"start"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject(cursor.getString(0));
                res.put(object);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling app start. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return res;
    }

    public synchronized String getDebugAction(String mid) {
        return queryStringByKey("feedback", "debugaction", "mid", mid, "get debug action error.");
    }

    public synchronized long getExpireTime(String id) {
        return queryLong("card", "expdt", "mid", id, "");
    }

    /**
     * Returns -1 when no row has that path or the query fails.
     */
    public synchronized int getExternalFeedbackFail(String path) {
        Cursor cursor = null;
        try {
            cursor = database.query("externalfeedback",
                    new String[]{"fail"}, "path=?", new String[]{path}, null, null, null, null);
            if (!cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getInt(0);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling external feedback." + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return -1;
    }

    public synchronized ArrayList<ExternalFeedbackRecord> getExternalFeedbacks() {
        ArrayList<ExternalFeedbackRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("externalfeedback", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("path"));
                int fail = cursor.getInt(cursor.getColumnIndex("fail"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                records.add(new ExternalFeedbackRecord(path, fail, timestamp));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "get external feedback error. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return records;
    }

    /**
     * Never returns null: a missing row gives a null string, the JSONArray constructor throws on
     * it, and an empty array is returned after logging.
     */
    public synchronized JSONArray getFeedbackArray(String mid) {
        String feedbacks = queryStringByKey("feedback", "feedbacks", "mid", mid, "error while handling feedback.");
        JSONArray arr = null;
        try {
            arr = new JSONArray(feedbacks);
        } catch (Exception e) {
            Logger2.errorTagged(TAG, mid, "error while handling feedback. " + e.toString());
        }
        return arr != null ? arr : new JSONArray();
    }

    public synchronized String getFeedbackState(String mid) {
        return queryStringByKey("feedback", "state", "mid", mid, "error while handling feedback.");
    }

    /**
     * Inserts a fresh ack with fail 0 and returns the new row id, or -1 if the insert is ignored,
     * fails or throws. A null or empty type is stored as an empty string, and empty error fields
     * are left out of the row.
     */
    public synchronized long addAck(String rid, long ts, String type, String errorCode, String errorMsg) {
        ContentValues cv = new ContentValues();
        cv.put("rid", rid);
        cv.put("ts", ts);
        cv.put("fail", 0);
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        cv.put("type", type);
        if (!TextUtils.isEmpty(errorCode)) {
            cv.put("errorcode", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            cv.put("errormsg", errorMsg);
        }

        long retval = -1;
        try {
            retval = database.insertWithOnConflict("ack", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Logger2.error(TAG, "fail to add ack. database insert exception." + e.toString());
        }
        return retval;
    }

    /**
     * Returns the last recorded feedback type for the card, or null when the lookup gives -1 (no
     * row, empty id or error).
     */
    public synchronized FeedbackType getFeedbackType(String id) {
        int value = queryInt("feedback", "lfbid", "mid", id, "error while handling feedback.");
        if (value == -1) {
            return null;
        } else {
            return FeedbackType.fromId(value);
        }
    }

    public synchronized void addAppStart(JSONObject data) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("start", data.toString());
            cv.put("fail", 0);
            database.insert("start", null, cv);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    public synchronized void addExternalFeedback(String path) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("path", path);
            cv.put("fail", 0);
            cv.put("timestamp", System.currentTimeMillis());
            database.insert("externalfeedback", null, cv);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling external feedback data. " + e.toString());
        }
    }

    /**
     * Converts the card's row _id to the public marketing id, or returns -1 when the card is not
     * found.
     */
    public synchronized int getMarketingId(String id) {
        int rid = queryInt("card", "_id", "mid", id, "");
        int retval = -1;
        if (rid != -1) {
            retval = toMarketingId(rid);
        }
        return retval;
    }

    /**
     * Appends one feedback entry {fbid, dts, detail} to the card's array and marks the row wait so
     * it is sent again. The card must exist in card first, or false is returned. An existing
     * feedback row is detected by a non-null state and updated; otherwise a new row is inserted.
     * CUSTOM_FEEDBACK does not overwrite lfbid, so getFeedbackType keeps the last non-custom type.
     */
    public synchronized boolean addFeedback(String mid, FeedbackType feedbackType, String detail) {
        if (TextUtils.isEmpty(mid) || feedbackType == null) {
            Logger2.errorTagged(TAG, mid, "error while handling feedback. invalid params");
            return false;
        }

        if (!cardExists(mid)) {
            Logger2.warnTagged(TAG, mid, "error while adding feedback. " + mid + " not exists.");
            return false;
        }

        try {
            boolean exists = getFeedbackState(mid) != null;
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put("fbid", feedbackType.getId());
            object.put("dts", currentTimeMillis);
            if (detail != null) {
                object.put("detail", detail);
            }
            JSONArray feedbacks = exists ? getFeedbackArray(mid) : new JSONArray();
            feedbacks.put(object);

            ContentValues cv = new ContentValues();
            cv.put("mid", mid);
            if (!FeedbackType.CUSTOM_FEEDBACK.equals(feedbackType)) {
                cv.put("lfbid", feedbackType.getId());
            }
            cv.put("lts", currentTimeMillis);
            cv.put("feedbacks", feedbacks.toString());
            cv.put("state", "wait");
            // The detail strings app_update and reboot also set the flags that isAppUpdateAdded
            // and isRebootAdded read.
            if ("app_update".equals(detail)) {
                cv.put("appupdateadded", 1);
            } else if ("reboot".equals(detail)) {
                cv.put("rebootadded", 1);
            }

            if (!exists) {
                if (database.insert("feedback", null, cv) == -1) {
                    Logger2.errorTagged(TAG, mid, "error while handling feedback. insert fail");
                    return false;
                }
            } else {
                return database.update("feedback", cv, "mid = ?", new String[]{mid}) != 0;
            }
            return true;
        } catch (Exception e) {
            Logger2.errorTagged(TAG, mid, "error while handling feedback. " + e.toString());
        }
        return false;
    }

    public synchronized int getFail(String id) {
        return queryInt("card", "fail", "mid", id, "");
    }

    public synchronized void addSession(String session, int count) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("session", session);
            cv.put("count", count);
            cv.put("fail", 0);
            database.insert("session", null, cv);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling session. " + e.toString());
        }
    }

    /**
     * Returns null for an empty id, a missing card or an error.
     */
    public synchronized String getMsgType(String id) {
        return queryStringByKey("card", "msgtype", "mid", id, "");
    }

    /**
     * Decrements the shared open count; only when it reaches zero are the connection and helper
     * closed and the singleton cleared, so the next getInstance opens a new one. Calls that are
     * not balanced drive the count to zero or below, and the count is then reset to 0.
     */
    public void release() {
        synchronized (lock) {
            if (--openCount <= 0) {
                try {
                    if (database != null) {
                        database.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "close fail. " + e.toString());
                }
                database = null;
                dbHelper = null;
                instance = null;
                openCount = 0;
            }
            Logger2.verbose(TAG, "db close : " + openCount);
        }
    }

    public synchronized long getReceiveTime(String id) {
        return queryLong("card", "mrt", "mid", id, "");
    }

    /**
     * Empty or missing state maps to null instead of going through fromName.
     */
    public synchronized MarketingState getState(String id) {
        String state = queryStringByKey("card", "state", "mid", id, "");
        return TextUtils.isEmpty(state) ? null : MarketingState.fromName(state);
    }

    public synchronized String getData(String id) {
        return queryStringByKey("card", "data", "mid", id, "");
    }

    /**
     * Concatenates the JSON arrays stored in every session row into one array; rows that fail to
     * parse are skipped without logging.
     */
    public synchronized JSONArray getSessionArray() {
        Cursor cursor = null;
        JSONArray ret = new JSONArray();
        try {
            cursor = database.query("session", new String[]{"session"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    JSONArray array = new JSONArray(cursor.getString(0));
                    ret = JsonUtils.mergeJsonArrays(ret, array);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling session. " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    public synchronized int getExternalFeedbackCount() {
        return countRows("externalfeedback", "countExternalFeedbackData");
    }

    /**
     * Counts matching card rows with Cursor.getCount, returning 0 when the query fails.
     */
    public synchronized long getIncompleteCardCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = database.query("card",
                    new String[]{"mid"},
                    "state=? OR state=? OR state=? OR state=?",
                    new String[]{
                            MarketingState.INCOMP_DISPLAY.name(),
                            MarketingState.INCOMP_RESOURCE.name(),
                            MarketingState.INCOMP_GET_STATUS_API.name()
                    },
                    null, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            Logger2.error(TAG, "db error. " + e.toString());
            return 0;
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Counts cards displayed within the last durationMillis, leaving out msgtype test and mids
     * that match the LIKE pattern. Returns -1 when the cursor is empty or the query fails.
     */
    public synchronized int countDisplayedMarketings(long durationMillis) {
        Cursor cursor = null;
        try {
            String[] args = {String.valueOf(System.currentTimeMillis() - durationMillis), "test",
                    "%_test"};
            cursor = database.rawQuery("SELECT COUNT (*) FROM card WHERE mdt> ? AND msgtype!=? AND mid NOT LIKE ?", args);
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.debug(TAG, cursor.getInt(0) + " marketings displayed in " + (durationMillis / TimeConstants.HOUR_MILLIS) + " hours");
                return cursor.getInt(0);
            } else {
                Logger2.debug(TAG, "fail to find and move cursor.");
                return -1;
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "fail to count marketings displayed in " + (durationMillis / TimeConstants.HOUR_MILLIS) + " hours:" + e.toString());
            return -1;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads the ack rows first, then in one transaction writes each row's fail as the value read
     * plus one. A failure rolls back every increment in the batch.
     */
    public synchronized void incrementAckFailCount() {
        final ArrayList<AckRecord> acks = getAckRecords();
        performTransaction(new Transaction() {
            @Override
            public void execute() {
                for (AckRecord ack : acks) {
                    ContentValues cv = new ContentValues();
                    cv.put("fail", ack.getFail() + 1L);
                    database.update("ack", cv, "rid=?", new String[]{ack.getRid()});
                }
            }
        }, "incrementAckFailCount. ");
    }

    /**
     * Deletes each given ack by rid inside one transaction; failures of single deletes are
     * swallowed by deleteAck.
     */
    public synchronized void deleteAckList(final ArrayList<AckRecord> acks) {
        performTransaction(new Transaction() {
            @Override
            public void execute() {
                for (AckRecord ack : acks) {
                    deleteAck(ack.getRid());
                }
            }
        }, "deleteAckList. ");
    }

    /**
     * Increments the fail counter of every app-start row at once, as the counterpart to
     * deleteStartsByMaxFail.
     */
    public synchronized void incrementStartFail() {
        try {
            String query = "UPDATE start SET fail=fail+1";
            database.execSQL(query);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Empties every table this class manages. Each delete logs its own error, so one failure does
     * not stop the rest.
     */
    public synchronized void clearAll() {
        deleteAllCards();
        deleteAllFeedback();
        deleteAckData();
        deleteAppFilters();
        deleteStarts();
        deleteSessions();
        deleteExternalFeedbacks();
        deleteAppReferrers();
    }

    /**
     * Increments the fail counter of every session row at once.
     */
    public synchronized void incrementSessionFail() {
        try {
            String query = "UPDATE session SET fail=fail+1";
            database.execSQL(query);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling session. " + e.toString());
        }
    }

    public synchronized void deleteAckData() {
        try {
            database.delete("ack", null, null);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling ack data. " + e.toString());
        }
    }

    /**
     * Inserts a new card in state INCOMP_RESOURCE with fail 0 and the current receive time, then
     * returns its marketing id from getMarketingId. It returns -1 for an empty id or a failed
     * insert.
     */
    public synchronized int addMarketing(String id, String data, String msgType) {
        if (!TextUtils.isEmpty(id)) {
            ContentValues cv = new ContentValues();
            cv.put("mid", id);
            cv.put("msgtype", msgType);
            cv.put("data", data);
            cv.put("state", MarketingState.INCOMP_RESOURCE.name());
            cv.put("fail", 0);
            cv.put("mrt", System.currentTimeMillis());
            try {
                if (database.insert("card", null, cv) == -1) {
                    Logger2.errorTagged(TAG, id, "db error. fail to insert marketing");
                } else {
                    return getMarketingId(id);
                }
            } catch (Exception e) {
                Logger2.errorTagged(TAG, id, "db error. " + e.toString());
            }
        }
        return -1;
    }

    public synchronized boolean deleteAppFilters() {
        try {
            database.delete("appfilter", null, null);
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling delete app filter. " + e.toString());
        }
        return false;
    }

    /**
     * True only when the flag column holds 1, which addFeedback sets for detail app_update.
     */
    public synchronized boolean isAppUpdateAdded(String mid) {
        return hasRow("feedback", "appupdateadded", "mid", mid, "");
    }

    public synchronized boolean deleteAppReferrers() {
        boolean res = false;
        try {
            database.delete("appreferrer", null, null);
            res = true;
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling delete app referrer. " + e.toString());
        }
        return res;
    }

    /**
     * Used by addFeedback so that feedback is stored only for known cards.
     */
    public synchronized boolean cardExists(String mid) {
        return existsRow("card", "_id", "mid", mid, "");
    }

    public synchronized void deleteStarts() {
        try {
            database.delete("start", null, null);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Reads the 1 or 0 written by setLandingRedirected.
     */
    public synchronized boolean isLandingRedirected(String mid) {
        return hasRow("card", "landingredirected", "mid", mid, "");
    }

    public synchronized void deleteExternalFeedbacks() {
        try {
            database.delete("externalfeedback", null, null);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling external feedback data. " + e.toString());
        }
    }

    /**
     * True only when addFeedback has recorded a reboot detail for this mid.
     */
    public synchronized boolean isRebootAdded(String mid) {
        return hasRow("feedback", "rebootadded", "mid", mid, "");
    }

    /**
     * Opens the legacy ppmt.db through its helper, then deletes that database file and closes the
     * connection. Only SQLException is caught; any other exception reaches the caller.
     */
    public synchronized void migrateLegacyData(Context context) {
        try {
            final PpmtMigrationHelper ppmtMigrationHelper = new PpmtMigrationHelper(context);
            SQLiteDatabase ppmtDatabase = ppmtMigrationHelper.getReadableDatabase();
            context.deleteDatabase("ppmt.db");
            ppmtDatabase.close();
        } catch (SQLException e) {
            Logger2.error(TAG, "error while migrating ppmt data." + e.toString());
        }
    }

    public synchronized void deleteSessions() {
        try {
            database.delete("session", null, null);
        } catch (Exception e) {
            Logger2.error(TAG, "error while handling session. " + e.toString());
        }
    }
}

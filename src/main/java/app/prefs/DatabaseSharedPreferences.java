/*
 * Implements Android's SharedPreferences on an SQLite table holding, per preference name, a key,
 * its value as text and a tag naming the value's type, and every read overlays edits that are not
 * yet written. An editor collects puts and removes, and commitAsync merges them into the shared
 * pendingValues map under the write lock, bumps version and queues a CommitCallable on one shared
 * single-thread executor, which writes the batch in a single database transaction. Getters take
 * the read lock, check the cleared flag and pendingValues first, and only then query
 * KeyValueDbHelper. When a write finishes, the pending state is dropped only if no later commit
 * has bumped the version in the meantime.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import app.futures.FutureCallbacks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import app.runtime.AppRuntime;
import app.common.ErrorReporter;
import executors.ThreadFactorySpec;

import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DatabaseSharedPreferences implements SharedPreferences {
    /**
     * getInstance reads from this cache; no eviction is configured, so a loaded entry stays, and
     * getUnchecked loads a missing name through CacheEntryFactory.
     */
    private static final LoadingCache<String, DatabaseSharedPreferences> instances = CacheBuilder.newBuilder().build(new CacheEntryFactory());
    private final KeyValueDbHelper helper;
    /**
     * Fair lock, so waiting writers (commitAsync, finishCommit) are not starved by a steady stream
     * of readers.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final Lock readLock = lock.readLock();
    private final Lock writeLock = lock.writeLock();
    /**
     * Values committed but possibly not yet in the database, keyed by preference name; a
     * removedMarker entry means the key was removed. Written under writeLock and read under
     * readLock.
     */
    private final Map<String, Object> pendingValues = new HashMap<>();
    /**
     * Shared by every instance, so all commits from all files run one at a time in submission
     * order; finishCommit's version check relies on this ordering.
     */
    private static final Executor writeExecutor = Executors.newSingleThreadExecutor(new ThreadFactorySpec().setName("DatabaseSharedPreferences").build());
    /**
     * Counts commits; each commitAsync increments it and its CommitCallable keeps the value, so
     * finishCommit can tell whether a later commit has queued pending edits since.
     */
    private long version; // used only in writeLock
    /**
     * True from a committed clear() until a write finishes with no later commit pending; while it
     * is set, getters ignore the database and see only pendingValues.
     */
    private boolean cleared; // written only in writeLock
    /**
     * Sentinel stored in place of a value for removed keys; it is compared by identity, so no real
     * value can be mistaken for it.
     */
    private static final Object removedMarker = new Object();

    /**
     * Stores each preference as one row; putters encode the value as text with toString or Gson
     * JSON and record a type tag, and getters check that tag before parsing.
     */
    static final class KeyValueDbHelper extends SQLiteOpenHelper {

        private static final String keyString = "KeyString";
        private static final String valueString = "ValueString";
        private static final String valueType = "ValueType";
        private static final String[] allColumns = new String[]{keyString, valueString, valueType};
        private static final String[] valueColumns = new String[]{valueString, valueType};
        private static final String[] keyColumn = new String[]{keyString};
        private static final Gson gson = new GsonBuilder().create();
        /**
         * Generic type that Gson uses to write and read Set<String> values.
         */
        private static final Type strSetType = new StringSetType().getType();

        KeyValueDbHelper(Context context, String name) {
            // Schema version 1; onUpgrade does nothing.
            super(context, name, null, 1);
        }

        /**
         * Returns the stored text when the row's tag equals type, or absent if there is no row; a
         * row with another tag throws TypeMismatchException, e.g. reading an "int" row with
         * getLong gives "int cannot be converted to long".
         */
        private Optional<String> readValue(String key, String type) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            Optional<String> holder;
            try {
                cursor = db.query("KeyValuePair", KeyValueDbHelper.valueColumns,
                    keyString + "=?", new String[]{key}, null, null, null, null);
                // The key column is the primary key, so at most one row matches.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    String typeStr = cursor.getString(cursor.getColumnIndexOrThrow(valueType));
                    if (type.equals(typeStr)) {
                        holder = Optional.of(cursor.getString(cursor.getColumnIndexOrThrow(valueString)));
                    } else {
                        throw new TypeMismatchException(typeStr, type);
                    }
                } else {
                    holder = Optional.absent();
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (TypeMismatchException e) {
                throw e;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences",
                    "getValueString key=" + key + ", type=" + type, e);
                holder = Optional.absent();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return holder;
        }

        /**
         * Inserts or overwrites the row and returns false if the insert reports -1 or throws, in
         * which case the transaction is not marked successful. When called from CommitCallable,
         * this transaction nests inside the commit's outer one.
         */
        private boolean writeValue(String key, String value, String type) {
            ContentValues values = new ContentValues();
            values.put(keyString, key);
            values.put(valueString, value);
            values.put(valueType, type);
            SQLiteDatabase db = getWritableDatabase();
            boolean result = false;
            db.beginTransaction();

            try {
                long row = db.insertWithOnConflict("KeyValuePair", null, values, 5);
                db.setTransactionSuccessful();
                result = row != -1L;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences",
                    "putDataToDb key=" + key + ", value=" + value + ", type=" + type, e);
            } finally {
                db.endTransaction();
            }

            return result;
        }

        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE KeyValuePair(" +
                keyString + " TEXT PRIMARY KEY NOT NULL," +
                valueString + " TEXT NOT NULL," +
                valueType + " TEXT NOT NULL" +
                ");");
            db.execSQL("CREATE INDEX " + keyString + "Index ON KeyValuePair(" + keyString + ")");
        }

        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        final boolean putString(String key, String value) {
            boolean result;
            // A null value deletes the key instead of storing it.
            if (value == null) {
                result = this.remove(key);
            } else {
                result = this.writeValue(key, value, "String");
            }

            return result;
        }

        final boolean putStringSet(String key, Set<String> values) {
            boolean result;
            if (values == null) {
                result = this.remove(key);
            } else {
                // The set is stored as JSON array text, such as ["a","b"], tagged "Set<String>".
                result = this.writeValue(key, gson.toJson(values, strSetType), "Set<String>");
            }

            return result;
        }

        final boolean putInt(String key, int value) {
            // Numbers and booleans are stored as text, e.g. 42 as "42" tagged "int"; the matching
            // getter parses it back.
            return this.writeValue(key, Integer.toString(value), "int");
        }

        final boolean putLong(String key, long value) {
            return this.writeValue(key, Long.toString(value), "long");
        }

        final boolean putFloat(String key, float value) {
            return this.writeValue(key, Float.toString(value), "float");
        }

        final boolean putBoolean(String key, boolean value) {
            return this.writeValue(key, Boolean.toString(value), "boolean");
        }

        final String getString(String key, String defValue) {
            Optional<String> value = this.readValue(key, "String");
            return value.isPresent() ? value.get() : defValue;
        }

        final Set<String> getStringSet(String key, Set<String> defValue) {
            Optional<String> value = this.readValue(key, "Set<String>");
            return value.isPresent() ? (Set) gson.fromJson(value.get(), strSetType) : defValue;
        }

        final int getInt(String key, int defValue) {
            Optional<String> value = this.readValue(key, "int");
            // Text that won't parse throws NumberFormatException here, outside readValue's catch,
            // so it reaches the caller.
            return value.isPresent() ? Integer.parseInt(value.get()) : defValue;
        }

        final long getLong(String key, long defValue) {
            Optional<String> value = this.readValue(key, "long");
            return value.isPresent() ? Long.parseLong(value.get()) : defValue;
        }

        final float getFloat(String key, float defValue) {
            Optional<String> value = this.readValue(key, "float");
            return value.isPresent() ? Float.parseFloat(value.get()) : defValue;
        }

        final boolean getBoolean(String key, boolean defValue) {
            Optional<String> value = this.readValue(key, "boolean");
            // Boolean.parseBoolean gives false for any text other than "true", ignoring case.
            return value.isPresent() ? Boolean.parseBoolean(value.get()) : defValue;
        }

        /**
         * Checks only that a row exists, whatever its type tag; failures other than a
         * NullPointerException are logged and reported as absent.
         */
        final boolean contains(String key) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = null;

            boolean contains;
            try {
                cursor = db.query("KeyValuePair", keyColumn,
                    keyString + "=?", new String[]{key}, null, null, null, null);
                contains = cursor.moveToFirst() && cursor.getCount() > 0;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences",
                    "contains key=" + key, e);
                contains = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return contains;
        }

        /**
         * Returns true even when no row matched; false only if the delete threw.
         */
        final boolean remove(String key) {
            SQLiteDatabase db = getWritableDatabase();
            boolean result = false;
            db.beginTransaction();

            try {
                db.delete("KeyValuePair", keyString + "=?", new String[]{key});
                db.setTransactionSuccessful();
                result = true;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences",
                    "remove key=" + key, e);
            } finally {
                db.endTransaction();
            }

            return result;
        }

        /**
         * Deletes every row; the result follows the same rule as remove.
         */
        final boolean clear() {
            SQLiteDatabase db = getWritableDatabase();
            boolean result = false;
            db.beginTransaction();

            try {
                db.delete("KeyValuePair", null, null);
                db.setTransactionSuccessful();
                result = true;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences",
                    "clear", e);
            } finally {
                db.endTransaction();
            }

            return result;
        }

        /**
         * Decodes each row by its type tag into a boxed value; an empty table gives an immutable
         * empty map. An unknown tag raises AssertionError, which the Throwable catch logs and
         * turns into an empty map, as with any other failure except a NullPointerException.
         */
        final Map<String, ?> getAll() {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = null;

            Map values;
            try {
                cursor = db.query("KeyValuePair", allColumns,
                    null, null, null, null, null, null);
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    values = new HashMap();

                    do {
                        String key = cursor.getString(cursor.getColumnIndexOrThrow(keyString));
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(valueString));
                        String type = cursor.getString(cursor.getColumnIndexOrThrow(valueType));
                        Object result;
                        switch (type) {
                            case "String":
                                result = value;
                                break;
                            case "Set<String>":
                                result = gson.fromJson(value, strSetType);
                                break;
                            case "int":
                                result = Integer.parseInt(value);
                                break;
                            case "long":
                                result = Long.parseLong(value);
                                break;
                            case "float":
                                result = Float.parseFloat(value);
                                break;
                            case "boolean":
                                result = Boolean.parseBoolean(value);
                                break;
                            default:
                                throw new AssertionError();
                        }

                        values.put(key, result);
                    } while (cursor.moveToNext());
                } else {
                    values = Collections.emptyMap();
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences", "getAll", e);
                values = Collections.emptyMap();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return values;
        }
    }

    /**
     * Unchecked, so it passes through readValue and the public getters to the caller.
     */
    public static final class TypeMismatchException extends UnsupportedOperationException {
        TypeMismatchException(String actualType, String expectedType) {
            super(actualType + " cannot be converted to " + expectedType);
        }
    }

    private DatabaseSharedPreferences(String name) {
        // A null name fails here before any database helper is created; AppRuntime.getContext
        // supplies the Context.
        this.helper = new KeyValueDbHelper(AppRuntime.getContext(), Objects.requireNonNull(name));
    }

    DatabaseSharedPreferences(String name, byte unused) {
        this(name);
    }

    /**
     * Callers asking for the same name share one instance, and with it one lock and one set of
     * pending edits.
     */
    public static DatabaseSharedPreferences getInstance(String name) {
        return instances.getUnchecked(name);
    }

    /**
     * Returns a new map of pending edits laid over the database contents, where removedMarker
     * entries delete keys. After a pending clear the database is skipped and only the non-marker
     * pending values remain.
     */
    public final Map<String, ?> getAll() {
        ErrorReporter.check();
        this.readLock.lock();

        Map values;
        try {
            if (this.cleared) {
                values = new HashMap(this.pendingValues);
                // Removes every entry whose value is the marker.
                values.values().removeAll(Collections.singleton(removedMarker));
            } else {
                values = new HashMap(this.helper.getAll());

                // Pending edits override stored rows, e.g. a database holding {a=1, b=2} with
                // pending {b=marker, c=3} gives {a=1, c=3}.
                for (Map.Entry entry : this.pendingValues.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value == removedMarker) {
                        values.remove(key);
                    } else {
                        values.put(key, value);
                    }
                }
            }
        } finally {
            this.readLock.unlock();
        }

        return values;
    }

    /**
     * Lookup order shared by the typed getters: after a pending clear, keys with no pending entry
     * give defValue; a pending value wins and a pending removal gives defValue; otherwise the
     * database row is read, which throws TypeMismatchException if it holds another type.
     */
    public final String getString(String key, String defValue) {
        ErrorReporter.check();
        // Throws NullPointerException for a null key before the lock is taken.
        key.getClass();
        this.readLock.lock();

        String result;
        try {
            Object value;
            if (this.cleared && !this.pendingValues.containsKey(key)) {
                result = defValue;
                return result;
            }

            if (this.pendingValues.containsKey(key)) {
                value = this.pendingValues.get(key);
                if (value != removedMarker) {
                    // A key pending with another type fails this cast with ClassCastException, not
                    // TypeMismatchException.
                    defValue = (String) value;
                }

                result = defValue;
                return result;
            }

            result = this.helper.getString(key, defValue);
        } finally {
            this.readLock.unlock();
        }

        return result;
    }

    /**
     * Same lookup order as getString.
     */
    public final Set<String> getStringSet(String key, Set<String> defValue) {
        ErrorReporter.check();
        key.getClass();
        this.readLock.lock();

        Set result;
        try {
            Object value;
            if (this.cleared && !this.pendingValues.containsKey(key)) {
                result = defValue;
                return result;
            }

            if (this.pendingValues.containsKey(key)) {
                value = this.pendingValues.get(key);
                if (value != removedMarker) {
                    defValue = (Set) value;
                }

                result = defValue;
                return result;
            }

            result = this.helper.getStringSet(key, defValue);
        } finally {
            this.readLock.unlock();
        }

        return result;
    }

    /**
     * Same lookup order as getString; a pending Integer is unboxed.
     */
    public final int getInt(String key, int defValue) {
        ErrorReporter.check();
        key.getClass();
        this.readLock.lock();

        int result;
        try {
            Object value;
            if (this.cleared && !this.pendingValues.containsKey(key)) {
                result = defValue;
                return result;
            }

            if (this.pendingValues.containsKey(key)) {
                value = this.pendingValues.get(key);
                if (value != removedMarker) {
                    defValue = (Integer) value;
                }

                result = defValue;
                return result;
            }

            result = this.helper.getInt(key, defValue);
        } finally {
            this.readLock.unlock();
        }

        return result;
    }

    /**
     * Same lookup order as getString.
     */
    public final long getLong(String key, long defValue) {
        ErrorReporter.check();
        key.getClass();
        this.readLock.lock();

        long pendingResult;
        // The pending-value path breaks out with pendingResult, while the database and cleared
        // paths return result; the finally releases the read lock on both.
        fromPending:
        {
            long result;
            try {
                Object value;
                if (!this.cleared || this.pendingValues.containsKey(key)) {
                    if (this.pendingValues.containsKey(key)) {
                        value = this.pendingValues.get(key);
                        if (value != removedMarker) {
                            defValue = (Long) value;
                        }

                        pendingResult = defValue;
                        break fromPending;
                    }

                    result = this.helper.getLong(key, defValue);
                } else {
                    result = defValue;
                }
            } finally {
                this.readLock.unlock();
            }

            return result;
        }

        return pendingResult;
    }

    /**
     * Same lookup order as getString.
     */
    public final float getFloat(String key, float defValue) {
        ErrorReporter.check();
        key.getClass();
        this.readLock.lock();

        float result;
        try {
            Object value;
            if (this.cleared && !this.pendingValues.containsKey(key)) {
                result = defValue;
                return result;
            }

            if (this.pendingValues.containsKey(key)) {
                value = this.pendingValues.get(key);
                if (value != removedMarker) {
                    defValue = (Float) value;
                }

                result = defValue;
                return result;
            }

            result = this.helper.getFloat(key, defValue);
        } finally {
            this.readLock.unlock();
        }

        return result;
    }

    /**
     * Same lookup order as getString, with both resolved paths breaking out of the labelled block.
     */
    public final boolean getBoolean(String key, boolean defValue) {
        ErrorReporter.check();
        key.getClass();
        this.readLock.lock();

        boolean result;
        resolved:
        {
            try {
                Object value;
                if (!this.cleared || this.pendingValues.containsKey(key)) {
                    if (this.pendingValues.containsKey(key)) {
                        value = this.pendingValues.get(key);
                        if (value != removedMarker) {
                            defValue = (Boolean) value;
                        }

                        result = defValue;
                        break resolved;
                    }

                    result = this.helper.getBoolean(key, defValue);
                    break resolved;
                }

                result = defValue;
            } finally {
                this.readLock.unlock();
            }

            return result;
        }

        return result;
    }

    /**
     * True for a pending non-marker value, or, with no pending entry and no pending clear, for an
     * existing row; false after a pending clear unless the key was put again.
     */
    public final boolean contains(String key) {
        ErrorReporter.check();
        key.getClass();
        this.readLock.lock();

        boolean result;
        resolved:
        {
            try {
                Object value;
                if (!this.cleared || this.pendingValues.containsKey(key)) {
                    if (!this.pendingValues.containsKey(key)) {
                        result = this.helper.contains(key);
                        break resolved;
                    }

                    value = this.pendingValues.get(key);
                    result = value != removedMarker;
                    break resolved;
                }

                result = false;
            } finally {
                this.readLock.unlock();
            }

            return result;
        }

        return result;
    }

    /**
     * Each call returns an independent editor; its edits reach getters only at commit or apply.
     */
    public final Editor edit() {
        return new DatabaseEditor();
    }

    /**
     * Change listeners are not supported; both methods throw.
     */
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    final class DatabaseEditor implements Editor {
        private DatabaseSharedPreferences owner;
        /**
         * Set by clear() and consumed and reset by the next commit.
         */
        private boolean cleared;
        private final Map<String, Object> pendingEdits;
        /**
         * Guards cleared and pendingEdits, so one editor may be filled from several threads.
         */
        private final Object lock;

        private DatabaseEditor() {
            this.owner = DatabaseSharedPreferences.this;
            this.lock = new Object();
            this.pendingEdits = new HashMap();
        }

        public final Editor putString(String key, String value) {
            key.getClass();
            synchronized (this.lock) {
                Map edits = this.pendingEdits;
                // A null value is recorded as a removal.
                Object stored = value != null ? value : DatabaseSharedPreferences.removedMarker;
                edits.put(key, stored);
                return this;
            }
        }

        public final Editor putStringSet(String key, Set<String> values) {
            key.getClass();
            synchronized (this.lock) {
                Map edits = this.pendingEdits;
                // ImmutableSet.copyOf makes a snapshot, so later changes to the caller's set don't
                // alter the commit; it rejects null elements.
                Object stored = values != null ? ImmutableSet.copyOf(values) : DatabaseSharedPreferences.removedMarker;
                edits.put(key, stored);
                return this;
            }
        }

        public final Editor putInt(String key, int value) {
            key.getClass();
            synchronized (this.lock) {
                this.pendingEdits.put(key, value);
                return this;
            }
        }

        public final Editor putLong(String key, long value) {
            key.getClass();
            synchronized (this.lock) {
                this.pendingEdits.put(key, value);
                return this;
            }
        }

        public final Editor putFloat(String key, float value) {
            key.getClass();
            synchronized (this.lock) {
                this.pendingEdits.put(key, value);
                return this;
            }
        }

        public final Editor putBoolean(String key, boolean value) {
            key.getClass();
            synchronized (this.lock) {
                this.pendingEdits.put(key, value);
                return this;
            }
        }

        public final Editor remove(String key) {
            key.getClass();
            synchronized (this.lock) {
                this.pendingEdits.put(key, DatabaseSharedPreferences.removedMarker);
                return this;
            }
        }

        /**
         * Returns the result obtained from the commit future through FutureCallbacks.getUnchecked.
         */
        public final boolean commit() {
            ErrorReporter.check();
            return FutureCallbacks.getUnchecked(this.commitAsync());
        }

        /**
         * The future is dropped; getters already see the edits through pendingValues while the
         * write runs on writeExecutor.
         */
        public final void apply() {
            this.commitAsync();
        }

        /**
         * At commit the clear is applied before this editor's puts, whatever order they were
         * called in, so clear().putInt("a", 1) leaves only a=1.
         */
        public final Editor clear() {
            synchronized (this.lock) {
                this.cleared = true;
                return this;
            }
        }

        /**
         * Under the owner's write lock, applies this editor's clear and edits to pendingValues so
         * reads see them at once, empties the editor for reuse and stamps the batch with a new
         * version, then queues the database write. Locks are taken as owner write lock, then
         * editor monitor.
         */
        private ListenableFuture<Boolean> commitAsync() {
            boolean clearFirst;
            long editVersion;
            ImmutableMap edits;
            this.owner.writeLock.lock();

            try {
                synchronized (this.lock) {
                    clearFirst = this.cleared;
                    if (clearFirst) {
                        // A clear also drops pending values of earlier commits, since those come
                        // before it.
                        this.owner.pendingValues.clear();
                        this.owner.cleared = true;
                        this.cleared = false;
                    }

                    // The copy is taken before pendingEdits is emptied, so the callable gets a
                    // fixed batch.
                    edits = ImmutableMap.copyOf(this.pendingEdits);
                    this.owner.pendingValues.putAll(edits);
                    this.pendingEdits.clear();
                    DatabaseSharedPreferences.this.version++;
                    editVersion = DatabaseSharedPreferences.this.version;
                }
            } finally {
                this.owner.writeLock.unlock();
            }

            // A commit with no edits and no clear still bumps version and queues a task.
            ListenableFutureTask task = ListenableFutureTask.create(this.owner.new CommitCallable(clearFirst, edits, editVersion));
            DatabaseSharedPreferences.writeExecutor.execute(task);
            return task;
        }
    }

    /**
     * Writes one commit batch in a single transaction, then drops the pending state if no later
     * commit exists.
     */
    final class CommitCallable implements Callable {
        private DatabaseSharedPreferences owner;
        private final long editVersion;
        private final boolean clearFirst;
        private final Map<String, Object> edits;

        CommitCallable(boolean clearFirst, Map<String, Object> edits, long editVersion) {
            this.owner = DatabaseSharedPreferences.this;
            this.clearFirst = clearFirst;
            this.edits = edits;
            this.editVersion = editVersion;
        }

        public final Object call() {
            Boolean result;
            SQLiteDatabase db = this.owner.helper.getWritableDatabase();
            db.beginTransaction();

            try {
                // Each helper call opens a transaction nested in this one on the same database; on
                // Android a nested transaction that ends without success fails the outer one.
                boolean success = !this.clearFirst || this.owner.helper.clear();
                if (success) {
                    Iterator editIter = this.edits.entrySet().iterator();

                    while (true) {
                        if (!editIter.hasNext()) {
                            break;
                        }

                        Map.Entry entry = (Map.Entry) editIter.next();
                        KeyValueDbHelper helper = this.owner.helper;
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        if (value == DatabaseSharedPreferences.removedMarker) {
                            success = helper.remove(key);
                        } else if (value instanceof String) {
                            success = helper.putString(key, (String) value);
                        } else if (value instanceof Set) {
                            success = helper.putStringSet(key, (Set) value);
                        } else if (value instanceof Integer) {
                            success = helper.putInt(key, (Integer) value);
                        } else if (value instanceof Long) {
                            success = helper.putLong(key, (Long) value);
                        } else if (value instanceof Float) {
                            success = helper.putFloat(key, (Float) value);
                        } else {
                            if (!(value instanceof Boolean)) {
                                // This AssertionError is caught below and yields false.
                                throw new AssertionError();
                            }

                            success = helper.putBoolean(key, (Boolean) value);
                        }

                        // Stops at the first failed write; the transaction is then not marked
                        // successful, so earlier writes of this batch are rolled back too.
                        if (!success) {
                            break;
                        }
                    }
                }

                if (success) {
                    db.setTransactionSuccessful();
                }

                result = success;
            } catch (Throwable e) {
                Logger2.error("DatabaseSharedPreferences", "CommitCallable#call()", e);
                result = Boolean.FALSE;
            } finally {
                db.endTransaction();
                // Runs whether or not the transaction succeeded.
                this.finishCommit();
            }

            return result;
        }

        /**
         * Clears pendingValues and cleared only if version still equals this batch's. Example:
         * commits A (version 1) and B (version 2) are queued; A finishes, sees 2 and keeps B's
         * pending values; B finishes, sees 2 and clears them, and by then both batches have run in
         * order.
         */
        private void finishCommit() {
            this.owner.writeLock.lock();

            try {
                if (this.editVersion == this.owner.version) {
                    this.owner.pendingValues.clear();
                    this.owner.cleared = false;
                }
            } finally {
                this.owner.writeLock.unlock();
            }
        }
    }
}

package app.prefs2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.smp.AppInfo;
import app.util.DeviceInfo;
import app.util.Logger2;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class for direct and provider based preference accessors.
 */
public abstract class ProviderBackedPrefs {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String logTag = "b";

    /**
     * Application context, so the object keeps no reference to a shorter-lived context such as an
     * Activity; used for the resolver, the package name and the disabled check.
     */
    private final Context appContext;

    private final String providerUriPrefix;

    protected ProviderBackedPrefs(Context context) {
        appContext = context.getApplicationContext();

        String authority = appContext.getPackageName() + ".smp.provider";
        //noinspection SpellCheckingInspection
        providerUriPrefix = "content://" + authority + "/";
    }

    /**
     * Stores one string value under a string-set key; in provider mode it is sent to
     * getStringSetPath() + key, the same URI getStringSet reads from.
     */
    protected void putStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "putStringSet error. key null");
            return;
        }

        // A null value becomes "", so neither the resolver nor the direct store ever receives
        // null, and a stored "" cannot be told apart from a null value afterwards.
        String valueNonNull = value != null ? value : "";

        // The mode is re-read on every call, so the same instance can switch routes between calls.
        if (AppInfo.getInstance().isProviderMode()) {
            // The disabled check applies only to the provider route; the direct route runs
            // regardless.
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            // The key is appended without encoding, so a key containing "/" adds further path
            // segments to the URI.
            Uri settingUri = Uri.parse(getStringSetPath() + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", valueNonNull);
            // The update result is ignored, and unlike the reads, the writes catch no exceptions
            // from the resolver, so any exception reaches the caller.
            appContext.getContentResolver().update(settingUri, values, null, null);
        } else {
            putStringSetDirect(appContext, key, valueNonNull);
        }
    }

    protected abstract void putStringSetDirect(Context context, String key, String value);

    /**
     * Deletes the whole entry for a key; in provider mode the URI is removePath() + key.
     */
    protected void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "remove error. key null");
            return;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            Uri settingUri = Uri.parse(removePath() + key);
            appContext.getContentResolver().delete(settingUri, null, null);
        } else {
            removeDirect(appContext, key);
        }
    }

    protected abstract void removeDirect(Context context, String key);

    /**
     * Removes one value from a string-set entry; in provider mode the value becomes the last URI
     * segment, e.g. key "tags" and value "x" give removeStringSetPath() + "tags/x".
     */
    protected void removeStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "removeStringSet error. key null");
            return;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            // The value is neither null-checked nor encoded; string concatenation turns null into
            // the text "null".
            Uri settingUri = Uri.parse(removeStringSetPath() + key + "/" + value);
            appContext.getContentResolver().delete(settingUri, null, null);
        } else {
            removeStringSetDirect(appContext, key, value);
        }
    }

    protected abstract void removeStringSetDirect(Context context, String key, String value);

    /**
     * In provider mode the default travels in the URI as a final "/true" or "/false" segment, so
     * the provider sees it too.
     */
    protected boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "getBoolean error. key null");
            return defaultValue;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return defaultValue;
            }

            Uri settingUri = Uri.parse(getBooleanPath() + key + "/" + defaultValue);
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(settingUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and the result is true only when its "value"
                    // text is exactly "true". A row holding anything else yields false, not the
                    // default.
                    return "true".equals(cursor.getString(cursor.getColumnIndex("value")));
                }
            } catch (Exception e) {
                Logger2.warn(logTag, "error:" + e.toString());
            } finally {
                // Closed in finally, so the cursor is released on the return inside try as well as
                // after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        } else {
            return getBooleanDirect(appContext, key, defaultValue);
        }
    }

    protected abstract boolean getBooleanDirect(Context context, String key, boolean defaultValue);

    protected abstract String getBooleanPath();

    /**
     * Works like getBoolean, but the default is not part of the URI; it is returned only when no
     * row comes back or the query fails.
     */
    protected int getInteger(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "getInteger error. key null");
            return defaultValue;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return defaultValue;
            }

            Uri settingUri = Uri.parse(getIntegerPath() + key);
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(settingUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                Logger2.warn(logTag, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        } else {
            return getIntegerDirect(appContext, key, defaultValue);
        }
    }

    protected abstract int getIntegerDirect(Context context, String key, int defaultValue);

    protected abstract String getIntegerPath();

    /**
     * Returns a boxed Long, but every path shown yields a value (the default, a cursor long or the
     * direct long), so it is never null here.
     */
    protected Long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "getLong error. key null");
            return defaultValue;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return defaultValue;
            }

            Uri settingUri = Uri.parse(getLongPath() + key);
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(settingUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                Logger2.warn(logTag, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        } else {
            return getLongDirect(appContext, key, defaultValue);
        }
    }

    protected abstract long getLongDirect(Context context, String key, long defaultValue);

    protected abstract String getLongPath();

    protected abstract String removeStringSetPath();

    protected abstract String removePath();

    /**
     * Base URI, ending in "/", shared with subclasses.
     */
    protected String getUriPrefix() {
        return providerUriPrefix;
    }

    /**
     * Returns the first row's "value" string, or the default when there is no cursor, no row or an
     * exception.
     */
    protected String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "getString error. key null");
            return defaultValue;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return defaultValue;
            }

            Uri settingUri = Uri.parse(getStringPath() + key);
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(settingUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                Logger2.warn(logTag, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        } else {
            return getStringDirect(appContext, key, defaultValue);
        }
    }

    protected abstract String getStringDirect(Context context, String key, String defaultValue);

    /**
     * Collects the "value" of every row into a new HashSet. Duplicate rows collapse to one
     * element, and an empty cursor gives an empty set. Every failure path also returns a new empty
     * set rather than null.
     */
    protected Set<String> getStringSet(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "getStringSet error. key null");
            return new HashSet<>();
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return new HashSet<>();
            }

            Uri settingUri = Uri.parse(getStringSetPath() + key);
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(settingUri, null, null, null, null);
                if (cursor != null) {
                    HashSet<String> result = new HashSet<>();
                    // A fresh cursor starts before the first row, so moveToNext visits every row,
                    // the first included.
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(cursor.getColumnIndex("value")));
                    }
                    return result;
                } else {
                    Logger2.error(logTag, "getStringSet error. cursor null");
                    return new HashSet<>();
                }
            } catch (Exception e) {
                Logger2.warn(logTag, "error:" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only when the query or row reading threw.
            return new HashSet<>();
        } else {
            return getStringSetDirect(appContext, key);
        }
    }

    protected abstract Set<String> getStringSetDirect(Context context, String key);

    protected abstract String getStringSetPath();

    protected abstract String getStringPath();

    /**
     * The write URI is getBooleanPath() + key with no default segment, unlike the read in
     * getBoolean. The boolean is put into ContentValues as a Boolean.
     */
    protected void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "putBoolean error. key null");
            return;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            Uri settingUri = Uri.parse(getBooleanPath() + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            appContext.getContentResolver().update(settingUri, values, null, null);
        } else {
            putBooleanDirect(appContext, key, value);
        }
    }

    protected abstract void putBooleanDirect(Context context, String key, boolean value);

    /**
     * Same flow as putBoolean, with the int put into ContentValues under "value".
     */
    protected void putInteger(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "putInteger error. key null");
            return;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            Uri settingUri = Uri.parse(getIntegerPath() + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            appContext.getContentResolver().update(settingUri, values, null, null);
        } else {
            putIntegerDirect(appContext, key, value);
        }
    }

    protected abstract void putIntegerDirect(Context context, String key, int value);

    /**
     * Same flow as putInteger, for a long value.
     */
    protected void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "putLong error. key null");
            return;
        }

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            Uri settingUri = Uri.parse(getLongPath() + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            appContext.getContentResolver().update(settingUri, values, null, null);
        } else {
            putLongDirect(appContext, key, value);
        }
    }

    protected abstract void putLongDirect(Context context, String key, long value);

    /**
     * As in putStringSet, a null value is stored as "", so getString later returns "" rather than
     * its default for that key.
     */
    protected void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.error(logTag, "putString error. key null");
            return;
        }

        String valueNonNull = value != null ? value : "";

        if (AppInfo.getInstance().isProviderMode()) {
            if (DeviceInfo.isAppDisabled(appContext)) {
                Logger2.forceError(logTag, appContext.getPackageName() + " is disabled. finish...");
                return;
            }

            Uri settingUri = Uri.parse(getStringPath() + key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", valueNonNull);
            appContext.getContentResolver().update(settingUri, values, null, null);
        } else {
            putStringDirect(appContext, key, valueNonNull);
        }
    }

    protected abstract void putStringDirect(Context context, String key, String value);
}

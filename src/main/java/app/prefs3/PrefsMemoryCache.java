/*
 * Holds boolean, integer and string-set values in three HashMaps on one lazily created singleton,
 * so values last only as long as the process. Each public method is synchronized on the instance.
 * Writes with a null or empty key are logged and dropped, and getStringSet treats such a key the
 * same way by returning an empty set.
 */
package app.prefs3;

import android.text.TextUtils;

import app.util.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PrefsMemoryCache {

	static private final String TAG = "a";
	private static PrefsMemoryCache instance = null;

	public static synchronized PrefsMemoryCache getInstance() {
		if (instance == null) {
			instance = new PrefsMemoryCache();
		}
		return instance;
	}

	/**
	 * The three maps are keyed independently, so one key can hold a boolean, an integer and a set
	 * at the same time.
	 */
	private Map<String, Set<String>> stringSets = new HashMap<String, Set<String>>();
	private Map<String, Boolean> booleans = new HashMap<String, Boolean>();
	private Map<String, Integer> integers = new HashMap<String, Integer>();

	private PrefsMemoryCache() {

	}

	public synchronized boolean getBoolean(
			final String key,
			final boolean defValue) {
		// A missing key, including null, which the put methods never store, yields defValue.
		Boolean ret = booleans.get(key);
		if (ret == null) {
			return defValue;
		}
		return ret;
	}

	public synchronized int getInteger(final String key, final int defValue) {
		Integer ret = integers.get(key);
		if (ret == null) {
			return defValue;
		}
		return ret;
	}

	public synchronized Set<String> getStringSet(final String key) {
		if (TextUtils.isEmpty(key)) {
			Logger2.error(TAG, "getStringSet Error. key null");
			return new HashSet<String>();
		}
		Set<String> ret = stringSets.get(key);
		// The set returned is the stored object itself, so later adds and removes show through it.
		// The empty set returned for a missing key is not stored.
		if (!stringSets.containsKey(key)) {
			return new HashSet<String>();
		}
		return ret;
	}

	public synchronized void putBoolean(
			final String key,
			final boolean value) {
		if (TextUtils.isEmpty(key)) {
			Logger2.error(TAG, "putBooleanSet Error. key null");
			return;
		}
		booleans.put(key, value);
	}

	public synchronized void putInteger(final String key, final int value) {
		if (TextUtils.isEmpty(key)) {
			Logger2.error(TAG, "putInteger Error. key null");
			return;
		}
		integers.put(key, value);
	}

	public synchronized void addStringToSet(
			final String key,
			final String value) {
		if (TextUtils.isEmpty(key)) {
			Logger2.error(TAG, "putStringSet Error. key null");
			return;
		}
		Set<String> arr = stringSets.get(key);
		if (arr == null) {
			arr = new HashSet<String>();
		}
		arr.add(value);
		// For a new set this put keeps it; for an existing set it stores the same object again.
		stringSets.put(key, arr);
	}

	public synchronized void removeStringFromSet(
			final String key,
			final String value) {
		if (TextUtils.isEmpty(key)) {
			Logger2.error(TAG, "removeStringSet Error. key null");
			return;
		}
		Set<String> arr = stringSets.get(key);
		if (arr != null) {
			// A set emptied here stays in the map, so getStringSet then returns that empty set.
			arr.remove(value);
		}
	}
}

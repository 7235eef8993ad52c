/*
 * Keeps a few process-wide values behind one shared instance: a popup display id, a data-cleared
 * flag and a set of realtime message ids. It extends ProviderBackedPrefs, giving it URI paths
 * built from getUriPrefix() and read and write overrides. The boolean, integer and string-set
 * overrides all go to the PrefsMemoryCache singleton. The public accessors are synchronized on
 * this instance and call the inherited getInteger, getBoolean, getStringSet, putStringSet and
 * removeStringSet with fixed keys.
 */
package app.prefs3;

import android.content.Context;
import android.text.TextUtils;

import app.prefs2.ProviderBackedPrefs;

import java.util.Set;

public class DisplayIdStore extends ProviderBackedPrefs {

	private static DisplayIdStore instance = null;

	/**
	 * Lazily creates the single instance on the first call, synchronized on the class so two
	 * threads cannot build two instances. Later calls ignore their context argument and return
	 * that first instance.
	 */
	public static synchronized DisplayIdStore getInstance(final Context context) {
		if (instance == null) {
			instance = new DisplayIdStore(context);
		}
		return instance;
	}

	@Override
	protected String getBooleanPath() {
		return getUriPrefix() + "variable_boolean" + "/";
	}

	@Override
	protected String getIntegerPath() {
		return getUriPrefix() + "variable_integer" + "/";
	}

	@Override
	protected String getStringPath() {
		return null;
	}

	@Override
	protected String getStringSetPath() {
		return getUriPrefix() + "variable_string_set" + "/";
	}

	@Override
	protected String getLongPath() {
		return null;
	}

	@Override
	protected String removePath() {
		return null;
	}

	@Override
	protected String removeStringSetPath() {
		return getUriPrefix() + "variable_delete_string_set" + "/";
	}

	/**
	 * Private, so getInstance is the only way to obtain a store.
	 */
	private DisplayIdStore(final Context context) {
		super(context);
	}

	@Override
	protected int getIntegerDirect(
			Context context,
			final String key,
			final int defValue) {
		// Reads come from the in-memory cache, so a key never written yields defValue.
		return PrefsMemoryCache.getInstance().getInteger(key, defValue);
	}

	@Override
	protected long getLongDirect(
			Context context,
			final String key,
			final long defValue) {
		return 0;
	}

	@Override
	protected boolean getBooleanDirect(
			final Context context,
			final String key,
			final boolean defValue) {
		return PrefsMemoryCache.getInstance().getBoolean(key, defValue);
	}

	@Override
	protected String getStringDirect(
			final Context context,
			final String key,
			final String defValue) {
		return null;
	}

	@Override
	protected Set<String> getStringSetDirect(
			final Context context,
			final String key) {
		// Returns the set the cache holds for the key, or a new empty set when it holds none.
		return PrefsMemoryCache.getInstance().getStringSet(key);
	}

	@Override
	protected void putIntegerDirect(
			final Context context,
			final String key,
			final int value) {
		PrefsMemoryCache.getInstance().putInteger(key, value);
	}

	@Override
	protected void putLongDirect(
			final Context context,
			final String key,
			final long value) {
	}

	@Override
	protected void putBooleanDirect(
			final Context context,
			final String key,
			final boolean value) {
		PrefsMemoryCache.getInstance().putBoolean(key, value);
	}

	@Override
	protected void putStringDirect(
			final Context context,
			final String key,
			final String value) {
	}

	@Override
	protected void putStringSetDirect(
			final Context context,
			final String key,
			final String value) {
		// Adds one string to the set under the key, creating the set on first use; adding a string
		// already present leaves the set unchanged.
		PrefsMemoryCache.getInstance().addStringToSet(key, value);
	}

	@Override
	protected void removeDirect(final Context context, final String key) {
	}

	@Override
	protected void removeStringSetDirect(
			final Context context,
			final String key,
			final String value) {
		// Removes one string; a missing set or a missing value is a no-op.
		PrefsMemoryCache.getInstance().removeStringFromSet(key, value);
	}

	synchronized public void addRealtimeMid(final String mid) {
		putStringSet("running_realtime_mid_in_fcmservice", mid);
	}

	synchronized public int getRealtimeMidCount() {
		// Counts the ids held under the same key that addRealtimeMid and removeRealtimeMid use.
		return getStringSet("running_realtime_mid_in_fcmservice").size();
	}

	synchronized public int getPopupDisplayId() {
		// Returns -1 until setPopupDisplayId has stored a value.
		return getInteger("popup_current_display_id", -1);
	}

	synchronized public boolean isDataCleared() {
		// Returns false until setDataCleared has stored a value.
		return getBoolean("is_data_cleared", false);
	}

	synchronized public boolean containsRealtimeMid(final String mid) {
		// A null or empty id counts as absent without a lookup.
		if (TextUtils.isEmpty(mid)) {
			return false;
		}
		return getStringSet("running_realtime_mid_in_fcmservice").contains(mid);
	}

	synchronized public void removeRealtimeMid(final String mid) {
		removeStringSet("running_realtime_mid_in_fcmservice", mid);
	}

	synchronized public void setPopupDisplayId(final int displayId) {
		putInteger("popup_current_display_id", displayId);
	}

	synchronized public void setDataCleared(final boolean isDataCleared) {
		putBoolean("is_data_cleared", isDataCleared);
	}
}

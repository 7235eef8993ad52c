/*
 * Keeps marketing messages keyed by a mid in a database, with parsed MarketingDisplay objects held
 * in a static in-memory cache. Incoming push data goes through handleReceivedMessage, which
 * inserts a row and enqueues a "deliver" job; displayMarketing later builds and caches the display
 * object and requests its resources. onBootOrUpdate and doIncompleteRequests resume work left in
 * intermediate states, while deleteOverdueMarketings and deleteUnusedResources prune old rows and
 * orphaned directories. The methods share the cache and a throttle timestamp, and each database
 * access pairs MarketingDatabase.getInstance with a later release call.
 */
package app.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.clientsync.ClientsUploadManager;
import app.clientsync.MessageHelper;
import app.constants.Defaults;
import app.constants.FeedbackType;
import app.constants.MarketingState;
import app.constants.TimeConstants;
import app.db.MarketingDatabase;
import app.exception.DbException;
import app.exception.DoNotDisturbException;
import app.exception.InternalException;
import app.exception.InvalidDataException;
import app.exception.InvalidReferrerException;
import app.exception.UnsupportedTypeException;
import job.AlarmScheduler;
import job.JobRequest;
import job.MarketingEvent;
import app.prefs3.DisplayIdStore;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.PathUtils;
import app.util.TimeUtils;
import notice.DisplayManager;

public class MarketingManager {
	private static final String logTag = "j";
	/**
	 * Time in milliseconds of the last doIncompleteRequests run that was not throttled. It starts
	 * at zero, so the first call in a process passes the interval check.
	 */
	private static long lastIncompleteRequestTime;
	/**
	 * Maps a mid to its parsed display object. Entries are added only by createAndCacheMarketing
	 * and removed by removeFromCache, which deleteMarketingData calls.
	 */
	private static Map<String, MarketingDisplay> marketingCache = new HashMap<String, MarketingDisplay>();

	/**
	 * Drops only the in-memory entry. The database row and resource files stay.
	 */
	public static void removeFromCache(String mid) {
		marketingCache.remove(mid);
	}

	/**
	 * Returns the cached object for mid, or loads the type, data and marketing id from the
	 * database and builds one through createAndCacheMarketing. Either way it schedules a display
	 * time when none is set. A null context or empty mid throws InternalException before any
	 * lookup.
	 */
	public static MarketingDisplay getMarketing(Context context, String mid)
			throws InternalException, DbException,
			UnsupportedTypeException, InvalidDataException,
			DoNotDisturbException {
		if (context == null || TextUtils.isEmpty(mid)) {
			Logger2.errorTagged(logTag, mid, "fail to get marketing. invalid params");
			throw new InternalException();
		}

		// A cache hit skips the database entirely, so any change made to the row after caching is
		// not seen until removeFromCache runs.
		MarketingDisplay message = marketingCache.get(mid);

		if (message == null) {
			MarketingDatabase dbHandler = MarketingDatabase
					.getInstance(context);
			if (dbHandler == null) {
				Logger2.errorTagged(logTag, mid, "db open fail");
				throw new DbException();
			}

			try {
				String msgType = dbHandler.getMsgType(mid);
				String data = dbHandler.getData(mid);
				int display = dbHandler.getMarketingId(mid);
				message = createAndCacheMarketing(context, mid,
						msgType, data, display);
			} finally {
				// Runs in finally, so the handle is released even when createAndCacheMarketing
				// throws.
				dbHandler.release();
			}
		}

		long displayTime = message.getExpectedDisplayTime();
		// A cached object can still have a non-positive expected time, so this check repeats the
		// one done in createAndCacheMarketing for the cache-hit path.
		if (displayTime <= 0) {
			message.scheduleDisplayTime(context);
		}

		return message;
	}

	/**
	 * Parses the raw fields into a display object, copies the stored expire time into it and
	 * caches it under mid, replacing any earlier entry. It opens its own handle, so a call from
	 * getMarketing holds two handles at once.
	 */
	protected static MarketingDisplay createAndCacheMarketing(Context context,
	                                                          String mid, String msgType, String data, int display) throws InternalException,
			DbException, UnsupportedTypeException, InvalidDataException,
			DoNotDisturbException {
		if (context == null || TextUtils.isEmpty(mid)) {
			Logger2.errorTagged(logTag, mid, "fail to get marketing. invalid params");
			throw new InternalException();
		}

		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
		if (dbHandler == null) {
			Logger2.error(logTag, "db open fail");
			throw new DbException();
		}

		MarketingDisplay message;
		try {
			message = MarketingParser.buildMessage(context, mid,
					msgType, data, display);
			// The stored expire time becomes the expected display time. A value of zero or less
			// means none was saved, and the check below then schedules one.
			long expireAt = dbHandler.getExpireTime(mid);
			message.setExpectedDisplayTime(expireAt);
			long displayTime = message.getExpectedDisplayTime();

			if (displayTime <= 0) {
				// if expect time is not saved on db
				message.scheduleDisplayTime(context);
			}

			// Caching happens only after parsing and scheduling succeed, so a thrown exception
			// leaves the cache unchanged.
			marketingCache.put(mid, message);
		} finally {
			dbHandler.release();
		}

		return message;
	}

	/**
	 * Runs in a fixed order: displayed cards are re-evaluated first, then interrupted work is
	 * resumed, then overdue rows are pruned. The orphan sweep comes last, so it compares
	 * directories against the rows that remain.
	 */
	public static void onBootOrUpdate(Context context, boolean isDeviceBooted) {
		handleDisplayedOnBootOrUpdate(context, isDeviceBooted);
		doIncompleteRequests(context);
		deleteOverdueMarketings(context);
		deleteUnusedResources(context);
	}

	private static void handleDisplayedOnBootOrUpdate(
			Context context, boolean isDeviceBooted) {
		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
		if (dbHandler == null) {
			Logger2.error(logTag, "handleDisplayedMarketingsWhenBootOrUpdate. dbHandler null");
			return;
		}

		for (String mid : dbHandler.getCardIds()) {
			// Each card is marked gone with false before it is loaded, whether or not feedback is
			// sent below.
			MarketingDisplay.markGone(context, mid, false);
			try {
				MarketingDisplay marketingDisplay = getMarketing(context, mid);
				long listenExpireAt = marketingDisplay.getListenTime();
				// A listen time of 0 means unset and falls back to the deadline. For example, with
				// listen time 0 and a deadline one hour ahead, a reboot adds SYSTEM_EVENT_RECEIVED
				// feedback with detail "reboot".
				if (listenExpireAt == 0) {
					listenExpireAt = marketingDisplay.getDeadline();
				}

				if (listenExpireAt > System.currentTimeMillis()) {
					String sDetail = (isDeviceBooted) ? "reboot"
							: "app_update";
					FeedbackManager.addFeedback(context, mid, FeedbackType.SYSTEM_EVENT_RECEIVED, sDetail);
				}
			} catch (Exception e) {
				// Any failure is caught per card, so one unreadable card does not stop the loop.
				Logger2.errorTagged(logTag, mid, "handleDisplayedMarketingsWhenBootOrUpdate. error while parsing " + e.toString());
			}
		}

		dbHandler.release();
	}

	/**
	 * Resumes each stored card according to its state, at most once per
	 * INCOMPLETE_REQUEST_INTERVAL milliseconds per process.
	 */
	public static void doIncompleteRequests(Context context) {
		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
		if (dbHandler == null) {
			Logger2.error(logTag, "doIncompleteRequest. dbHandler null");
			return;
		}

		long lastTime = lastIncompleteRequestTime;
		long curTime = System.currentTimeMillis();

		// check the previous execution time
		// if execution time is too short, stop this time
		if (TimeConstants.INCOMPLETE_REQUEST_INTERVAL > curTime - lastTime) {
			Logger2.info(logTag, "doIncompleteRequest. execution time is too short");
			dbHandler.release();
			return;
		}

		// otherwise update last execution time
		lastTime = curTime;
		// The timestamp is stored before the loop, so a run that fails partway still counts toward
		// the throttle.
		lastIncompleteRequestTime = lastTime;

		Map<String, MarketingState> marketingStateMap = dbHandler
				.getCardStates();
		for (String mid : marketingStateMap.keySet()) {
			MarketingState state = marketingStateMap.get(mid);

			DisplayIdStore instanceActiveIds = DisplayIdStore.getInstance(context);
			// startRealtimeMarketing registers the mid and finishRealtimeMarketing removes it, so
			// a message still inside handleReceivedMessage is not processed twice.
			if (instanceActiveIds.containsRealtimeMid(mid)) {
				// process is already in FcmService. skip
				Logger2.info(logTag, "doIncompleteRequest. skip " + mid + ". It is already running in FcmService");
			} else {
				doIncompleteRequest(context, mid, state);
			}
		}

		dbHandler.release();
	}

	private static void doIncompleteRequest(Context context,
	                                        String mid, MarketingState state) {
		// Only these four states are acted on; rows in any other state are left alone here.
		if (MarketingState.INCOMP_GET_STATUS_API.equals(state)
				|| MarketingState.INCOMP_RESOURCE.equals(state)
				|| MarketingState.INCOMP_DISPLAY.equals(state)
				|| MarketingState.DISPLAYED.equals(state)) {

			try {
				Logger2.infoTagged(logTag, mid, "Incomplete Request. state:" + state);
				// Each of the states below is read from the database, and the card is rebuilt
				// through getMarketing, which may use the cache.
				MarketingDisplay message = getMarketing(context, mid);
				if (MarketingState.INCOMP_GET_STATUS_API.equals(state)) {
					message.startScreenOnListening(context);
					message.scheduleStatusCheck(context);
				} else if (MarketingState.INCOMP_RESOURCE.equals(state)) {
					Bundle bundle = new Bundle();
					bundle.putString("marketing_sub_action", "download_res");
					// Schedules the "download_res" sub-action as a BASIC job at the current time
					// rather than running the download inline.
					AlarmScheduler.schedule(context, new MarketingEvent(
							JobRequest.RequestAction.BASIC, bundle, mid),
							System.currentTimeMillis(), 0);
				} else if (MarketingState.INCOMP_DISPLAY.equals(state)) {
					message.startScreenOnListening(context);
					message.requestDisplay(context);
				} else {
					// A displayed card is cleared only once its deadline has passed; a card whose
					// deadline is still ahead keeps its notification.
					if (message.getDeadline() <= System.currentTimeMillis()) {
						message.clearMarketing(context);
					}
				}

			} catch (DbException e) {
				String detail = "dberror";
				MarketingDisplay.markFailed(context, mid, FeedbackType.CLIENT_INTERNAL_ERROR, detail);
			} catch (InternalException e) {
				MarketingDisplay.markFailed(context, mid, FeedbackType.CLIENT_INTERNAL_ERROR, null);
			} catch (UnsupportedTypeException e) {
				MarketingDisplay.markFailed(context, mid, FeedbackType.UNSUPPORTED_TYPE, null);
			} catch (InvalidDataException e) {
				MarketingDisplay.markFailed(context, mid, FeedbackType.WRONG_META_DATA, null);
			} catch (DoNotDisturbException e) {
				String detail = "fail_due_to_do_not_disturb_time";
				MarketingDisplay.markFailed(context, mid, FeedbackType.CONSUME_FAIL, detail);
			}
		}
	}

	/**
	 * Parses the pushed data, flags it as realtime when it qualifies, inserts it, and on a
	 * non-negative display id records DELIVER feedback and enqueues a BASIC "deliver" job carrying
	 * every field. A result of -1 means an invalid mid, a duplicate or a database failure, and in
	 * that case no feedback is sent.
	 */
	public static void handleReceivedMessage(Context context, String data,
	                                         int sdkVersion) {
		if (context == null) {
			Logger2.error(logTag, "fail to handle message. context is null");
			return;
		}

		MarketingParser.AppData appData = MarketingParser.parseAppData(data);

		if (appData == null) {
			Logger2.error(logTag, "fail to handle message. invalid data");
			return;
		}

		String deliverType = SmpPreferences.getInstance(context)
				.getPtype();
		boolean isRealtimeMsg = checkRealtimeMarketing(deliverType,
				appData.mid, appData.userdata);
		Logger2.infoTagged(logTag, appData.mid, "real time marketing : " + isRealtimeMsg);

		// real-time message handling
		if (isRealtimeMsg) {
			// Registration happens before the insert, so doIncompleteRequests skips this mid while
			// it is in progress.
			startRealtimeMarketing(context, appData.mid);
		}

		try {
			int displayId = insertMarketing(context, appData.mid, appData.type,
					appData.userdata);

			if (displayId >= 0) {
				String deliverDetail = MessageHelper.buildStatusKey(context, sdkVersion);
				FeedbackManager.addFeedback(context, appData.mid, FeedbackType.DELIVER,
						deliverDetail);

				Bundle bundle = new Bundle();
				bundle.putString("marketing_sub_action", "deliver");
				bundle.putString("mid", appData.mid);
				bundle.putString("msg_type", appData.type);
				bundle.putString("userdata", appData.userdata);
				bundle.putInt("display_id", displayId);
				AlarmScheduler.enqueue(context, new MarketingEvent(
						JobRequest.RequestAction.BASIC, bundle, appData.mid));
			}

		} catch (InvalidDataException e) {
			reportMessageFailure(e, context, appData.mid);
		} finally {
			// Runs in finally, so the realtime registration and complementary alarm are undone
			// even when the insert throws.
			if (isRealtimeMsg) {
				finishRealtimeMarketing(context, appData.mid);
			}
		}
	}

	/**
	 * Realtime only when the delivery type is "fcm", the userdata parses as time settings, now
	 * lies within ttlStart to ttlEnd, and now is in the display window outside do-not-disturb. A
	 * parse failure returns false, and the message is still inserted as usual.
	 */
	private static boolean checkRealtimeMarketing(String deliverType, String mid, String sData) {
		// only check fcm data
		if (!"fcm".equals(deliverType)) {
			return false;
		}

		MarketingParser.TimeSettings settings;
		try {
			JSONObject jo = new JSONObject(sData);
			settings = MarketingParser.parseTimeSettings(mid, jo);
		} catch (Exception e) {
			Logger2.error(logTag, "check realtime marketing fail : parsing error. " + e.toString());
			return false;
		}

		decodeRealtimeFields(settings);

		long now = System.currentTimeMillis();
		// Both bounds are inclusive, so now equal to ttlStart or ttlEnd still passes.
		if (now < settings.ttlStart || settings.ttlEnd < now) {
			return false;
		}

		return TimeUtils.isInRangeExcludingWindow(settings.displayStart, settings.displayEnd,
				settings.doNotDisturbStart, settings.doNotDisturbEnd, now);
	}

	/**
	 * Adjusts the settings in place. With the "local" time base only the TTL bounds are converted;
	 * with any other value only the display window bounds are shifted.
	 */
	private static void decodeRealtimeFields(MarketingParser.TimeSettings settings) {
		if ("local".equals(settings.timeBase)) {
			settings.ttlStart = TimeUtils.toLocalMillis(settings.ttlStart);
			settings.ttlEnd = TimeUtils.toLocalMillis(settings.ttlEnd);
		} else {
			settings.displayStart = TimeUtils.shiftByRawOffset(settings.displayStart);
			settings.displayEnd = TimeUtils.shiftByRawOffset(settings.displayEnd);
		}
	}

	private static void startRealtimeMarketing(Context context, String mid) {
		Logger2.infoTagged(logTag, mid, "start real time marketing");
		DisplayIdStore.getInstance(context).addRealtimeMid(mid);

		// Resets the retry counter and arms the complementary event COMPLEMENTARY_EVENT_DELAY
		// milliseconds from now.
		SmpPreferences.getInstance(context).setFcmServiceRetryCount(0);

		// update complementary event
		AlarmScheduler.schedule(context, new JobRequest(
						JobRequest.JobType.FCM_SERVICE_COMPLEMENTARY_EVENT, null),
				System.currentTimeMillis() + TimeConstants.COMPLEMENTARY_EVENT_DELAY, 0);
	}

	private static void finishRealtimeMarketing(Context context, String mid) {
		Logger2.infoTagged(logTag, mid, "finish real time marketing");

		ClientsUploadManager.doUpload(context, true);

		DisplayIdStore displayIds = DisplayIdStore.getInstance(context);

		// The count is read before this mid is removed, so a count above 1 means another realtime
		// message is still running and still needs the alarm.
		if (displayIds.getRealtimeMidCount() > 1) {
			Logger2.infoTagged(logTag, mid, "multiple real-time marketings are running. do not cancel " +
					"FCM_SERVICE_COMPLEMENTARY_EVENT alarm");
		} else {
			AlarmScheduler.cancel(context, new JobRequest(
					JobRequest.JobType.FCM_SERVICE_COMPLEMENTARY_EVENT, null));
		}

		SmpPreferences.getInstance(context).setFcmServiceRetryCount(0);

		// remove finished display id
		displayIds.removeRealtimeMid(mid);
	}

	/**
	 * Returns the id from addMarketing, or -1 when the mid is invalid, the database is
	 * unavailable, an old copy cannot be deleted, or the mid already exists. Invalid type or data
	 * throws InvalidDataException.
	 */
	private static int insertMarketing(Context context, String mid,
	                                   String msgType, String data) throws InvalidDataException {
		if (!isValidMid(mid)) {
			Logger2.error(logTag, "fail to insert marketing. invalid mid");
			return -1;
		}

		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);

		if (dbHandler == null) {
			Logger2.errorTagged(logTag, mid, "fail to insert marketing. db open fail");
			return -1;
		}

		try {
			// Test data and failed rows are wiped first, so a resend with the same mid replaces
			// them instead of hitting the duplicate check.
			if (MarketingDisplay.isTestData(mid, msgType)
					|| MarketingState.FAILED.equals(dbHandler.getState(mid))) {
				// if marketing state is failed or the marketing must be replaced,
				// delete all related data
				if(!deleteMarketingData(context, mid)) {
					Logger2.errorTagged(logTag, mid, "fail to delete previous marketing");
					return -1;
				}
			}

			// if mid already exist in the database, return -1 and do not add marketing
			if (dbHandler.cardExists(mid)) {
				Logger2.warnTagged(logTag, mid, "already have the same marketing");
				return -1;
			}

			// if data is invalid, add empty data to db
			if (!isValidMarketingData(msgType, data)) {
				// An empty placeholder row is written before throwing, so the mid has a row when
				// the caller's failure reporting runs. Its return value is discarded.
				dbHandler.addMarketing(mid, null, null);
				throw new InvalidDataException();
			}

			// add marketing data to db
			return dbHandler.addMarketing(mid, data, msgType);

		} finally {
			// Releases on every exit, including the early returns and the throw.
			dbHandler.release();
		}
	}

	/**
	 * Builds and caches the display object from the given fields, then requests its resources.
	 * Each failure is reported as feedback, and the two cleanup passes run whatever the outcome.
	 */
	public static void displayMarketing(Context context, String mid,
	                                    String msgType, String data, int display) {
		try {
			MarketingDisplay message = createAndCacheMarketing(context, mid,
					msgType, data, display);

			message.requestResource(context);

		} catch (DbException e) {
			reportMessageFailure(e, context, mid);

		} catch (InternalException e) {
			reportMessageFailure(e, context, mid);

		} catch (UnsupportedTypeException e) {
			reportMessageFailure(e, context, mid);

		} catch (InvalidDataException e) {
			reportMessageFailure(e, context, mid);

		} catch (DoNotDisturbException e) {
			reportMessageFailure(e, context, mid);
		}

		deleteOverdueMarketings(context);
		deleteUnusedResources(context);
	}

	/**
	 * Logs the failure and marks the mid failed with a feedback type chosen by exception class.
	 * InvalidReferrerException is handled only here, and any class not listed maps to
	 * CLIENT_INTERNAL_ERROR.
	 */
	public static void reportMessageFailure(Exception e, Context context,
	                                        String mid) {
		if (e instanceof DbException) {
			Logger2.errorTagged(logTag, mid, "fail to handle message. db error. " + e.toString());
			String detail = "dberror";
			MarketingDisplay.markFailed(context, mid, FeedbackType.CLIENT_INTERNAL_ERROR, detail);

		} else if (e instanceof InternalException) {
			Logger2.errorTagged(logTag, mid, "fail to handle message. internal error");
			MarketingDisplay.markFailed(context, mid, FeedbackType.CLIENT_INTERNAL_ERROR, null);

		} else if (e instanceof UnsupportedTypeException) {
			Logger2.errorTagged(logTag, mid, "fail to handle message. not supported type");
			MarketingDisplay.markFailed(context, mid, FeedbackType.UNSUPPORTED_TYPE, null);

		} else if (e instanceof InvalidDataException) {
			Logger2.errorTagged(logTag, mid, "fail to handle message. wrong meta data");
			MarketingDisplay.markFailed(context, mid, FeedbackType.WRONG_META_DATA, null);

		} else if (e instanceof DoNotDisturbException) {
			Logger2.errorTagged(logTag, mid, "fail to handle message. display not available due to do not disturb time");
			String detail = "fail_due_to_do_not_disturb_time";
			MarketingDisplay.markFailed(context, mid, FeedbackType.CONSUME_FAIL, detail);
		} else if (e instanceof InvalidReferrerException) {
			Logger2.errorTagged(logTag, mid, "fail to handle message. invalid referrer");
			MarketingDisplay.markFailed(context, mid, FeedbackType.REFERRER_VALIDATION_FAIL, null);
		} else {
			Logger2.errorTagged(logTag, mid, "fail to handle message. unknown exception");
			MarketingDisplay.markFailed(context, mid, FeedbackType.CLIENT_INTERNAL_ERROR, null);
		}
	}

	/**
	 * Visits every stored card. Overdue displayed or unfinished cards are kept for a short while
	 * so feedback can be sent, and overdue cards in any other state are deleted at once.
	 */
	private static void deleteOverdueMarketings(Context context) {
		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
		if (dbHandler == null) {
			return;
		}

		ArrayList<String> mids = dbHandler.getAllCardIds();

		for (int i = 0; i < mids.size(); i++) {
			String mid = mids.get(i);

			try {
				if (isOverdue(context, mid)) {
					MarketingState state = dbHandler.getState(mid);

					if (MarketingState.DISPLAYED.equals(state)) {
						MarketingDisplay message = null;

						try {
							// A card that cannot be loaded is skipped, so it is neither cleared
							// nor given a new received time.
							message = getMarketing(context, mid);
						} catch (Exception e) {
							// skip if the marketing cannot be loaded
							continue;
						}

						Logger2.debugTagged(logTag, mid, "overdated but delete later to send feedback");

						message.clearMarketing(context);

						// to change delete time, set new received time
						long reducedTime = (Defaults.MARKETING_KEEP_TIME - TimeConstants.DELETE_DELAY);
						long receivedTime = System.currentTimeMillis()
								- reducedTime;

						dbHandler.setReceiveTime(mid, receivedTime);

					} else if (MarketingState.INCOMP_GET_STATUS_API.equals(state)
							|| MarketingState.INCOMP_RESOURCE.equals(state)
							|| MarketingState.INCOMP_DISPLAY.equals(state)) {
						// if overdated, do not try to delete,
						// but, remember the marketing state to send past invalid condition
						Logger2.debugTagged(logTag, mid, "overdated but delete later to send feedback");
						// Power saving is checked before data saver, so when both are on the
						// failure reason is POWER_SAVING_MODE.
						if (DeviceInfo.isPowerSaveOn(context)) {
							FeedbackType type = FeedbackType.POWER_SAVING_MODE;
							MarketingDisplay.markFailed(context, mid, type, null);
						} else if (DeviceInfo.isDataSaverOn(context)) {
							FeedbackType type = FeedbackType.DATA_SAVER_MODE;
							MarketingDisplay.markFailed(context, mid, type, null);
						} else {
							MarketingDisplay.markFailed(context, mid, FeedbackType.CONSUME_FAIL, null);
						}

						// to calculate delete time, set new received time
						long reducedTime = (Defaults.MARKETING_KEEP_TIME - TimeConstants.DELETE_DELAY);
						long receivedTime = System.currentTimeMillis()
								- reducedTime;

						dbHandler.setReceiveTime(mid, receivedTime);

					} else {
						// Its false result is ignored, so a card that fails to delete is simply
						// retried on the next pass.
						deleteMarketingData(context, mid);
					}
				}
			} catch (InternalException e) {
				// Only InternalException from isOverdue is caught; the loop then moves on to the
				// next mid.
				Logger2.errorTagged(logTag, mid, "fail to delete overdated marketings:" + e.getMessage());
			}

		}

		dbHandler.release();
	}

	/**
	 * Overdue when now is at least the base time plus MARKETING_KEEP_TIME. The base is the
	 * received time, or the message start time if that is later. For example, received 1000, start
	 * 5000 and keep 100 make it overdue from 5100. A negative received time throws
	 * InternalException.
	 */
	private static boolean isOverdue(Context context, String mid)
			throws InternalException {
		if (context == null || mid == null) {
			Logger2.errorTagged(logTag, mid, "invalid params");
			throw new InternalException();
		}

		boolean overdated = false;

		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
		if (dbHandler == null) {
			Logger2.errorTagged(logTag, mid, "db open fail");
			throw new InternalException();
		}

		try {
			long receivedTime = dbHandler.getReceiveTime(mid);

			if (receivedTime < 0) {
				Logger2.errorTagged(logTag, mid, "fail to get marketing received time");
				throw new InternalException();

			} else {
				// get start time
				long startTime = -1;
				// Load errors are ignored; startTime then stays -1 and can never exceed the
				// non-negative received time.
				try {
					MarketingDisplay message = getMarketing(context, mid);
					startTime = message.getStartTime();
				} catch (Exception e) {
					// ignore error
				}

				// use start time if exists
				if (startTime > receivedTime) {
					receivedTime = startTime;
				}

				overdated = System.currentTimeMillis() >= receivedTime
						+ Defaults.MARKETING_KEEP_TIME;
			}

		} finally {
			dbHandler.release();
		}

		return overdated;
	}

	/**
	 * Returns true when the mid is absent or fully removed. Returns false on bad parameters, no
	 * database, or a failure to clear a displayed card's notification, and in those cases nothing
	 * is removed.
	 */
	private static boolean deleteMarketingData(Context context, String mid) {
		if (context == null || TextUtils.isEmpty(mid)) {
			Logger2.errorTagged(logTag, mid, "fail to clear data. invalid params");
			return false;
		}

		// delete from db
		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);

		if (dbHandler == null) {
			Logger2.errorTagged(logTag, mid, "fail to clear data. db open fail");
			return false;
		}

		try {

			// if mid doesn't exist in database, it means data already deleted
			if (!dbHandler.cardExists(mid)) {
				return true;
			}

			// Only a displayed card has a notification to clear. A non-positive id or an unknown
			// display group skips the clear.
			if (MarketingState.DISPLAYED.equals(dbHandler.getState(mid))) {

				try {
					MarketingDisplay message = getMarketing(context, mid);

					// clear notice ui and system status bar icon
					DisplayManager ui = DisplayManager
							.forType(message.getDisplayGroup());

					int nID = dbHandler.getMarketingId(mid);
					if (ui != null && nID > 0) {
						ui.clear(context, nID);
					}
				} catch (Exception e) {
					Logger2.error(logTag, "fail to clear data. " + e.toString());
					return false;
				}

			}

			// clear all related items
			postCleanupEvents(context, mid);

			// clear directory
			FileUtils.deleteRecursive(PathUtils.getProjectDir(context, mid));

			// clear db table
			dbHandler.deleteCard(mid);

			// The cache entry is dropped last, so the getMarketing call above can still use it.
			removeFromCache(mid);

			Logger2.debugTagged(logTag, mid, "successfully delete all related data");

		} finally {
			dbHandler.release();
		}

		return true;
	}

	/**
	 * Cancels the BASIC, CLEAR and CHECK_NOTIFICATION_CLEARED jobs for this mid; each event is
	 * built with a null bundle.
	 */
	public static void postCleanupEvents(Context context, String mid) {
		// clear basic request
		AlarmScheduler.cancel(context,
				new MarketingEvent(JobRequest.RequestAction.BASIC, null, mid));

		// clear clear request
		AlarmScheduler.cancel(context,
				new MarketingEvent(JobRequest.RequestAction.CLEAR, null, mid));

		// clean up notification check scheduler
		AlarmScheduler.cancel(context, new MarketingEvent(
				JobRequest.RequestAction.CHECK_NOTIFICATION_CLEARED, null, mid));
	}

	/**
	 * Treats each entry name under the root directory as a mid and recursively deletes entries
	 * with no matching row. It returns early when the root is missing or cannot be listed.
	 */
	private static void deleteUnusedResources(Context context) {
		if (context == null) {
			return;
		}

		String rootPath = PathUtils.getRootDir(context);
		File rootDir = new File(rootPath);

		if (!rootDir.exists()) {
			return;
		}

		File[] files = rootDir.listFiles();

		if (files == null) {
			return;
		}

		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);

		if (dbHandler == null) {
			return;
		}

		for (File file : files) {
			String mid = file.getName();

			if (!dbHandler.cardExists(mid)) {
				Logger2.debug(logTag, "delete unused resource["
						+ file.getPath() + "]");
				FileUtils.deleteRecursive(rootPath + "/" + mid);
			}
		}

		dbHandler.release();
	}

	/**
	 * Acts only on a displayed card. While its notification is still visible it reschedules itself
	 * NOTIFICATION_CHECK_INTERVAL milliseconds ahead; once the notification is gone it marks the
	 * card gone with true and records CLICKED feedback.
	 */
	public static void checkNotificationCleared(Context context, String mid) {
		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);

		if (dbHandler == null) {
			Logger2.errorTagged(logTag, mid, "db open fail");
			return;
		}

		MarketingState state = dbHandler.getState(mid);

		if (!MarketingState.DISPLAYED.equals(state)) {
			Logger2.warnTagged(logTag, mid, "checkNotificationCleared. not displayed state. ignore this");
			dbHandler.release();
			return;
		}

		int nID = dbHandler.getMarketingId(mid);

		if (DeviceInfo.isNotificationVisible(context, nID)) {
			Logger2.infoTagged(logTag, mid, "checkNotificationCleared. notification is visible");
			// if visible again schedule notification clear check again
			MarketingEvent checkRequest = new MarketingEvent(
					JobRequest.RequestAction.CHECK_NOTIFICATION_CLEARED, null,
					mid);

			long afterTenSec = System.currentTimeMillis()
					+ Defaults.NOTIFICATION_CHECK_INTERVAL;

			AlarmScheduler.schedule(context, checkRequest, afterTenSec, 0);
		} else {
			Logger2.infoTagged(logTag, mid, "checkNotificationCleared. notification is cleared. generate click" +
					" feedback");
			// mark as cleared from the status bar and send click feedback
			MarketingDisplay.markGone(context, mid, true);
			FeedbackManager.addFeedback(context, mid, FeedbackType.CLICKED,
					null);
		}

		dbHandler.release();
	}

	private static boolean isValidMid(String mid) {
		// Accepts 1 to 32 characters, so a 33-character mid is rejected.
		return !TextUtils.isEmpty(mid) && mid.length() <= 32;
	}

	private static boolean isValidMarketingData(String msgType, String data) {
		// Type must be 1 to 20 characters and data 1 to 10240 characters. The limits count
		// characters, not bytes.
		return !TextUtils.isEmpty(msgType)
				&& msgType.length() <= 20
				&& !TextUtils.isEmpty(data)
				&& data.length() <= 10240;
	}

	/** Incomplete marketing requests kept in the database. */
	public static long getRequestCount(Context context) {
		// Returns 0 when the database cannot be opened. The finally block releases the handle even
		// if the count query throws.
		MarketingDatabase db = MarketingDatabase.getInstance(context);
		if (db == null) {
			return 0;
		}
		try {
			return db.getIncompleteCardCount();
		} finally {
			db.release();
		}
	}

	/**
	 * Returns the same incomplete-card count as getRequestCount, or 0 when the database cannot be
	 * opened.
	 */
	public static long getTotalSize(Context context) {
		MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
		long totalSize = 0;

		if (dbHandler != null) {
			totalSize = dbHandler.getIncompleteCardCount();
			dbHandler.release();
		}
		return totalSize;
	}
}

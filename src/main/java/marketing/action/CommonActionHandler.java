/*
 * Dispatches background job requests to the marketing SDK's managers. handleAction first drops
 * requests with a null input or an unsupported country, and drops most requests while the SDK is
 * deactivated. MarketingEvent requests, which carry a message id, then go through
 * handleActionWithMid, and every other request goes through handleCommonAction. Message work reads
 * the stored marketing state, ignores canceled messages and allows each basic sub-action only in
 * its matching incomplete state. Database, data and do-not-disturb failures are reported against
 * the message id.
 */
package marketing.action;

import app.constants.FeedbackType;
import app.constants.MarketingState;
import app.constants.TimeConstants;

import app.exception.DbException;
import app.exception.DoNotDisturbException;
import app.exception.InternalException;
import app.exception.InvalidDataException;
import app.exception.UnsupportedTypeException;

import ack.ReceiverHelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.clientsync.ActivityTrackers;
import app.clientsync.ClientsUploadManager;
import app.clientsync.MessageHelper;
import app.db.MarketingDatabase;
import app.marketing.FeedbackManager;
import app.marketing.MarketingManager;
import app.prefs3.DisplayIdStore;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;
import app.util.TimeUtils;

import gdpr.GdprManager;

import screenon.ScreenOnListener;

import job.AlarmScheduler;
import job.JobRequest;
import job.MarketingEvent;

import push.SppPushHandler;

import smp.SmpManager;

import startup.SdkInitializer;

public class CommonActionHandler {
    private static final String TAG = "a";

    public static void handleAction(Context context, JobRequest task) {
        if (null == context || null == task) {
            Logger2.error(TAG, "handle. context or task is null");
            return;
        }

        if (!DeviceInfo.isSupportedCountry()) {
            Logger2.forceError(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }

        // Once deactivated, only a DEACTIVATE request gets through, so deactivation can still run
        // while everything else is dropped.
        if (SmpPreferences.getInstance(context).isDeactivateSmp() && !JobRequest.JobType.DEACTIVATE.equals(task.getAction())) {
            Logger2.forceInfo(TAG, "handleCommonAction. smp is deactivated. do nothing");
            return;
        }

        Logger2.info(TAG, "handle action. " + task.toString());

        // Only MarketingEvent supplies a message id; every other JobRequest takes the common path.
        if (task instanceof MarketingEvent) {
            String mid = ((MarketingEvent) task).getMid();
            handleActionWithMid(context, task.getAction(), mid, task.getData());
        } else {
            handleCommonAction(context, task.getAction(), task.getData());
        }
    }

    /**
     * Compares the action against each JobType in turn; an action that matches none is only
     * logged.
     */
    private static void handleCommonAction(Context context, JobRequest.Action action, Bundle data) {
        if (JobRequest.JobType.INITIALIZE.equals(action)) {
            SmpManager.initSdk(context);

        } else if (JobRequest.JobType.UPLOAD_CLIENTS.equals(action)) {
            ClientsUploadManager.uploadClients(context);

        } else if (JobRequest.JobType.SEND_ACK.equals(action)) {
            ReceiverHelper.sendPendingAcks(context);

        } else if (JobRequest.JobType.HANDLE_INCOMP_MARKETING_REQUESTS.equals(action)) {
            MarketingManager.doIncompleteRequests(context);

        } else if (JobRequest.JobType.SAVE_APP_USAGE.equals(action)) {
            // SAVE_APP_USAGE and GDPR do nothing without a data bundle; GDPR takes its request id
            // from the requestId key.
            if (null != data) {
                ActivityTrackers.storeSessionBundle(context, data);
            }
        } else if (JobRequest.JobType.GDPR.equals(action)) {
            if (null != data) {
                String requestId = data.getString("requestId");
                GdprManager.sendRequest(context, requestId, GdprManager.RequestMethod.GET);
            }
        } else if (JobRequest.JobType.HANDLE_APP_UPDATE_EVENT.equals(action) || JobRequest.JobType.HANDLE_BOOT_COMPLETED_EVENT.equals(action)) {
            if (!SdkInitializer.isInitialized()) {
                SdkInitializer.initialize(context);
            }
            boolean isBootEvent = JobRequest.JobType.HANDLE_BOOT_COMPLETED_EVENT.equals(action);
            SppPushHandler.getInstance().ensureRegistered(context);
            MarketingManager.onBootOrUpdate(context, isBootEvent);
            ClientsUploadManager.uploadIfEnabled(context);
        } else if(JobRequest.JobType.DEACTIVATE.equals(action)) {
            ClientsUploadManager.deactivate(context);

        } else if (JobRequest.JobType.FCM_SERVICE_COMPLEMENTARY_EVENT.equals(action)) {
            // While realtime message ids are stored, the job re-arms itself RETRY_INTERVAL later,
            // up to a stored count of 3. Counts 0, 1 and 2 each schedule one more run and become
            // 1, 2 and 3; at 3 it only logs. The count is not reset here. With no realtime ids, it
            // schedules the incomplete-request job instead.
            if (DisplayIdStore.getInstance(context).getRealtimeMidCount() > 0) {
                SmpPreferences pref = SmpPreferences.getInstance(context);
                int retryCount = pref.getFcmServiceRetryCount();
                Logger2.info(TAG, "FcmService complementary retry count : " + retryCount);

                if (retryCount < 3) {
                    retryCount++;
                    pref.setFcmServiceRetryCount(retryCount);
                    JobRequest jobRequest = new JobRequest(JobRequest.JobType.FCM_SERVICE_COMPLEMENTARY_EVENT, null);
                    long now = System.currentTimeMillis();
                    AlarmScheduler.scheduleAt(context, jobRequest, now + TimeConstants.RETRY_INTERVAL, 0);
                } else {
                    Logger2.info(TAG, "over FcmService complementary retry count");
                }
            } else {
                JobRequest jobRequest = new JobRequest(JobRequest.JobType.HANDLE_INCOMP_MARKETING_REQUESTS, null);
                AlarmScheduler.schedule(context, jobRequest);
            }

        } else if(JobRequest.JobType.UPLOAD_EXTERNAL_FEEDBACK.equals(action)) {
            FeedbackManager.sendExternalFeedbacks(context);

        } else {
            Logger2.error(TAG, "handleCommonAction. invalid action : " + action);
        }
    }

    /**
     * A blank message id ends the request before the database is opened.
     */
    private static void handleActionWithMid(Context context, JobRequest.Action action, String mid, Bundle data) {
        if (TextUtils.isEmpty(mid)) {
            Logger2.error(TAG, "handleAction error. mid is empty");
            return;
        }

        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
        if (null == dbHandler) {
            Logger2.errorTagged(TAG, mid, "handleAction error. dbHandler is null");
            return;
        }

        try {
            // The stored state blocks canceled messages here and also gates basic sub-actions in
            // isValidState.
            MarketingState state = dbHandler.getState(mid);

            if (MarketingState.CANCELED.equals(state)) {
                Logger2.debugTagged(TAG, mid, "already canceled. ignore this event");
                return;
            }

            if (JobRequest.RequestAction.BASIC.equals(action)) {
                handleMarketingBasicAction(context, mid, data, state);

            } else if (JobRequest.RequestAction.CLEAR.equals(action)) {
                MarketingManager.getMarketing(context, mid).clearMarketing(context);

            } else if (JobRequest.RequestAction.CUSTOM_FEEDBACK.equals(action)) {

                String message = data.getString("custom_feedback");
                if(null != message) {
                    FeedbackManager.addFeedback(context, mid, FeedbackType.CUSTOM_FEEDBACK, message);
                }

            } else if (JobRequest.RequestAction.SCREEN_ON.equals(action)) {
                handleScreenOn(context, mid, data);

            } else if (JobRequest.RequestAction.CHECK_NOTIFICATION_CLEARED.equals(action)) {
                MarketingManager.checkNotificationCleared(context, mid);

            } else {
                Logger2.errorTagged(TAG, mid, "handleAction error. invalid action : " + action);
            }
        } catch (DbException | InternalException | UnsupportedTypeException | InvalidDataException | DoNotDisturbException e) {
            MarketingManager.reportMessageFailure(e, context, mid);
        } finally {
            // Runs on every exit once the handle is obtained, including the early return for
            // canceled messages.
            dbHandler.release();
        }
    }

    /**
     * Runs one pipeline step chosen by marketing_sub_action, after checking that the stored state
     * allows it. A missing sub-action reads as an empty string, which isValidState rejects. As a
     * result, only the four known steps reach the switch, and each step that completes is followed
     * by deliverMarketing.
     */
    private static void handleMarketingBasicAction(Context context, String mid, Bundle data, MarketingState state) throws DbException, InternalException, UnsupportedTypeException, InvalidDataException, DoNotDisturbException {
        if (null == data) {
            Logger2.errorTagged(TAG, mid, "handleMarketingBasicAction error. data is null");
            return;
        }

        String subAction = data.getString("marketing_sub_action", "");

        if (!isValidState(subAction, state)) {
            Logger2.infoTagged(TAG, mid, "invalid state:" + state);
            return;
        }

        switch (subAction) {
            case "get_marketing_status":
                MarketingManager.getMarketing(context, mid).requestStatus(context);
                break;

            case "download_res":
                MarketingManager.getMarketing(context, mid).requestResource(context);
                break;

            case "deliver":
                String msgType = data.getString("msg_type");
                String argument = data.getString("userdata");
                // display_id reads as 0 when the bundle lacks it.
                int displayId = data.getInt("display_id");
                MarketingManager.displayMarketing(context, mid, msgType, argument, displayId);
                break;

            case "display":
                boolean isFirstDisplay = data.getBoolean("is_first_display");
                MarketingManager.getMarketing(context, mid).displayMarketing(context, isFirstDisplay);
                break;
        }

        MessageHelper.deliverMarketing(context, data, mid, true);
    }

    /**
     * Maps each sub-action to the one incomplete state it may run in. download_res and deliver
     * share INCOMP_RESOURCE, so the state INCOMP_RESOURCE with the sub-action display returns
     * false; any unknown sub-action returns false.
     */
    private static boolean isValidState(String subAction, MarketingState state) {
        switch (subAction) {
            case "get_marketing_status":
                return MarketingState.INCOMP_GET_STATUS_API.equals(state);

            case "download_res":
            case "deliver":
                return MarketingState.INCOMP_RESOURCE.equals(state);

            case "display":
                return MarketingState.INCOMP_DISPLAY.equals(state);

            default:
                return false;
        }
    }

    /**
     * listening_start hands a display window, a do-not-disturb window and an end time to
     * ScreenOnListener. screen_on_fired forces the message on screen, and any other sub-action
     * does nothing.
     */
    private static void handleScreenOn(Context context, String mid, Bundle data) throws DbException, InternalException, UnsupportedTypeException, InvalidDataException, DoNotDisturbException {
        if (null == data) {
            Logger2.errorTagged(TAG, mid, "handleScreenOn error. data is null");
            return;
        }

        String subAction = data.getString("marketing_sub_action", "");

        switch (subAction) {
            case "listening_start":
                // Each time is built from an hour and minute pair. An absent key reads as 0, so a
                // missing pair becomes hour 0, minute 0.
                TimeUtils.TimeOfDay displayStartTime = new TimeUtils.TimeOfDay(data.getInt("display_start_hour"), data.getInt("display_start_min"));
                TimeUtils.TimeOfDay displayEndTime = new TimeUtils.TimeOfDay(data.getInt("display_end_hour"), data.getInt("display_end_min"));
                TimeUtils.TimeOfDay nightStartTime = new TimeUtils.TimeOfDay(data.getInt("do_not_disturb_start_hour"), data.getInt("do_not_disturb_start_min"));
                TimeUtils.TimeOfDay baseAllowStartTime = new TimeUtils.TimeOfDay(data.getInt("do_not_disturb_end_hour"), data.getInt("do_not_disturb_end_min"));

                // screen_on_end_time likewise reads as 0 when absent.
                long endTime = data.getLong("screen_on_end_time");
                ScreenOnListener.getInstance().startListening(context, mid, displayStartTime, displayEndTime, nightStartTime, baseAllowStartTime, endTime);
                break;

            case "screen_on_fired":
                MarketingManager.getMarketing(context, mid).forceDisplay(context);
                break;
        }
    }
}

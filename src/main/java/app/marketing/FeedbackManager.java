/*
 * Records marketing feedback for a message id (mid) in MarketingDatabase and decides when each
 * record is uploaded. addFeedback filters out repeats through isNewFeedback, stores the row, then
 * picks an UploadType that either schedules a dispersed upload, uploads at once, or leaves the row
 * for later. Click intents sent by this app become CLICKED feedback. Those from another sender are
 * saved as external feedback paths, which sendExternalFeedbacks later posts with retries. Methods
 * that open the database release it when done, and the static clickedMids set is shared by all
 * calls for the life of the process.
 */
package app.marketing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.clientsync.ClientsUploadManager;
import app.db.MarketingDatabase;
import app.prefs3.DisplayIdStore;
import app.constants.Defaults;
import app.constants.FeedbackType;
import job.AlarmScheduler;
import job.JobRequest;
import app.model.ExternalFeedbackRecord;
import app.network2.ApiResult;
import app.network2.ResourceApi;
import app.util.Logger2;

public class FeedbackManager {
    private static final String logTag = "b";

    // mids whose click feedback has already been handled in this process
    private static final HashSet<String> clickedMids = new HashSet<>();

    /**
     * Says where a stored feedback gets uploaded. SKIP_NOW... causes no action in addFeedback,
     * DISPERSION... schedules a per-mid upload, and UPLOAD_NOW... starts an upload at once.
     */
    private enum UploadType {
        SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE,
        DISPERSION_IN_SMP_SERVICE,
        UPLOAD_NOW_IN_SMP_SERVICE
    }

    // feedback types that may be added again even if the last stored feedback has the same type
    private static boolean allowsDuplicate(FeedbackType feedbackType) {
        return feedbackType == FeedbackType.CLICKED || feedbackType == FeedbackType.CLICKED_BUTTON_1 || feedbackType == FeedbackType.CLICKED_BUTTON_2 || feedbackType == FeedbackType.CLICKED_BUTTON_3 || feedbackType == FeedbackType.SYSTEM_EVENT_RECEIVED || feedbackType == FeedbackType.CLIENT_DEBUG;
    }

    /**
     * The click types plus IGNORED. getUploadType sends all of these for immediate upload before
     * checking anything else.
     */
    private static boolean isUserAction(FeedbackType feedbackType) {
        return feedbackType == FeedbackType.CLICKED || feedbackType == FeedbackType.CLICKED_BUTTON_1 || feedbackType == FeedbackType.CLICKED_BUTTON_2 || feedbackType == FeedbackType.CLICKED_BUTTON_3 || feedbackType == FeedbackType.IGNORED;
    }

    /**
     * Cases are checked in this order: user actions upload now; a realtime mid is skipped here
     * unless it is a CONSUMED popup; otherwise a CONSUMED feedback whose marketing has a random
     * range above 0 uploads now; everything else is dispersed. For example, CONSUMED for a
     * non-realtime mid with random range 0 falls through to DISPERSION.
     */
    private static UploadType getUploadType(Context context, String mid, FeedbackType feedbackType) {
        if (isUserAction(feedbackType)) {
            Logger2.info(logTag, "user action fbid. upload type: UPLOAD_NOW_IN_SMP_SERVICE");
            return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
        }
        try {
            if (DisplayIdStore.getInstance(context).containsRealtimeMid(mid)) {
                // display group "2" is a popup
                if (feedbackType == FeedbackType.CONSUMED && "2".equals(MarketingManager.getMarketing(context, mid).getDisplayGroup())) {
                    Logger2.info(logTag, "popup and fbid is CONSUMED. upload type: UPLOAD_NOW_IN_SMP_SERVICE");
                    return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
                }
                Logger2.info(logTag, "running in fcm service. upload type: SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE");
                return UploadType.SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE;
            }
            if (feedbackType == FeedbackType.CONSUMED && MarketingManager.getMarketing(context, mid).getRandomRange() > 0) {
                Logger2.info(logTag, "random is over 0 and fbid is CONSUMED. upload type: UPLOAD_NOW_IN_SMP_SERVICE");
                return UploadType.UPLOAD_NOW_IN_SMP_SERVICE;
            }
            Logger2.info(logTag, "upload type: DISPERSION_IN_SMP_SERVICE");
            return UploadType.DISPERSION_IN_SMP_SERVICE;
        } catch (Exception e) {
            Logger2.error(logTag, e.toString());
            Logger2.info(logTag, "default upload type: DISPERSION_IN_SMP_SERVICE");
            return UploadType.DISPERSION_IN_SMP_SERVICE;
        }
    }

    /**
     * Rejects a null context, null type or empty mid before opening the database. Nothing is
     * scheduled or uploaded unless the database insert reports success.
     */
    public static void addFeedback(Context context, String mid, FeedbackType feedbackType, String linkType) {
        Logger2.infoTagged(logTag, mid, "==== << " + feedbackType + " >> ====");
        if (context == null || TextUtils.isEmpty(mid) || feedbackType == null) {
            Logger2.errorTagged(logTag, mid, "fail to add feedback. invalid params");
            return;
        }
        MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
        if (marketingDatabase == null) {
            Logger2.errorTagged(logTag, mid, "fail to add feedback. db open fail.");
            return;
        }
        try {
            // The repeat check runs before the insert so that a repeated non-duplicable type, or a
            // second app_update or reboot feedback, is never stored twice.
            if (!isNewFeedback(marketingDatabase, mid, feedbackType, linkType)) {
                return;
            }
            if (!marketingDatabase.addFeedback(mid, feedbackType, linkType)) {
                return;
            }
            UploadType uploadType = getUploadType(context, mid, feedbackType);
            // SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE matches neither branch, so the stored row
            // is left for a later upload.
            if (uploadType == UploadType.DISPERSION_IN_SMP_SERVICE) {
                ClientsUploadManager.scheduleFeedbackUpload(context, mid);
            } else if (uploadType == UploadType.UPLOAD_NOW_IN_SMP_SERVICE) {
                ClientsUploadManager.doUpload(context, false);
            }
        } finally {
            // Because this is in finally, the database is released on every exit after it was
            // obtained, including the two early returns above.
            marketingDatabase.release();
        }
    }

    /**
     * Each array element is an object with a mid and a feedback field whose string value is parsed
     * as a JSON array of feedbacks to delete. A malformed element is logged and skipped, so the
     * remaining elements are still processed.
     */
    public static void deleteFeedbacks(Context context, JSONArray marketings) {
        if (marketings == null) {
            Logger2.error(logTag, "deleteFeedbacks. error : marketings empty");
            return;
        }
        MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
        if (marketingDatabase == null) {
            Logger2.error(logTag, "deleteFeedbacks. error : dbhandler null");
            return;
        }
        int i = 0;
        while (i < marketings.length()) {
            try {
                JSONObject marketing = marketings.getJSONObject(i);
                marketingDatabase.deleteFeedbacks(marketing.getString("mid"), new JSONArray(marketing.getString("feedback")));
            } catch (Exception e) {
                Logger2.error(logTag, "deleteFeedbacks. error : " + e.toString());
            }
            i++;
        }
        marketingDatabase.release();
    }

    /**
     * Returns -1 when the database cannot be opened, so callers can tell that apart from a real
     * count of 0. The count covers external feedback rows only.
     */
    public static int getFeedbackCount(Context context) {
        MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
        if (marketingDatabase == null) {
            Logger2.error(logTag, "db open fail");
            return -1;
        }
        int externalFeedbackCount = marketingDatabase.getExternalFeedbackCount();
        marketingDatabase.release();
        return externalFeedbackCount;
    }

    /**
     * Handles a click intent once per mid in this process. If the sender package is this app, the
     * message is marked gone and stored as CLICKED. Otherwise the feedback path is saved and an
     * external upload job is enqueued.
     */
    public static void handleClickFeedbackIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String feedbackPath = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH");
        if (TextUtils.isEmpty(feedbackPath)) {
            return;
        }
        String senderPackage = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE");
        String mid = intent.getStringExtra("com.samsung.android.sdk.smp.EXTRA_MID");
        String linkType = intent.getStringExtra("com.samsung.android.sdk.smp.LINK_TYPE");
        HashSet<String> hashSet = clickedMids;
        // The mid is recorded before any handling, so a second intent for the same mid is ignored
        // even if the work below fails. A null mid is stored too and then blocks later intents
        // that have no mid.
        if (hashSet.contains(mid)) {
            Logger2.infoTagged(logTag, mid, "handleClickFeedbackIntent. click feedback is already generated. ignore this");
            return;
        }
        hashSet.add(mid);
        Logger2.infoTagged(logTag, mid, "handleClickFeedbackIntent. feedback path : " + feedbackPath + ", sender:" + senderPackage + ", linkType:" + linkType);
        // equals is called on this app's own package name, so a null sender does not throw and
        // takes the external branch.
        if (context.getPackageName().equals(senderPackage)) {
            MarketingDisplay.markGone(context, mid, true);
            addFeedback(context, mid, FeedbackType.CLICKED, linkType);
            return;
        }
        saveExternalFeedback(context, feedbackPath);
        AlarmScheduler.enqueue(context.getApplicationContext(), new JobRequest(JobRequest.JobType.UPLOAD_EXTERNAL_FEEDBACK, null));
    }

    /**
     * Returns true only when the database opens and its feedback map has at least one entry. A
     * failed open reads as having no feedback.
     */
    public static boolean hasFeedbacks(Context context) {
        MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
        boolean hasFeedback = false;
        if (marketingDatabase != null) {
            Map<String, JSONArray> feedbackMap = marketingDatabase.getFeedbackMap();
            marketingDatabase.release();
            if (feedbackMap.size() > 0) {
                hasFeedback = true;
            }
        }
        return hasFeedback;
    }

    /**
     * Returns false for a repeat: the same type as the one getFeedbackType returns for the mid,
     * unless allowsDuplicate holds, or an app_update or reboot link already recorded for this mid.
     * For example, CONSUMED after CONSUMED is dropped, while CLICKED after CLICKED is kept.
     */
    private static boolean isNewFeedback(MarketingDatabase marketingDatabase, String mid, FeedbackType feedbackType, String linkType) {
        if (feedbackType.equals(marketingDatabase.getFeedbackType(mid)) && !allowsDuplicate(feedbackType)) {
            Logger2.infoTagged(logTag, mid, "the feedback " + feedbackType + " is already added");
            return false;
        } else if ("app_update".equals(linkType) && marketingDatabase.isAppUpdateAdded(mid)) {
            Logger2.infoTagged(logTag, mid, "app update feedback is already added");
            return false;
        } else if ("reboot".equals(linkType) && marketingDatabase.isRebootAdded(mid)) {
            Logger2.infoTagged(logTag, mid, "reboot feedback is already added");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores the path so sendExternalFeedbacks can post it later. An empty path or null context is
     * rejected before the database is opened.
     */
    public static void saveExternalFeedback(Context context, String feedbackPath) {
        if (context == null || TextUtils.isEmpty(feedbackPath)) {
            Logger2.error(logTag, "save external feedback fail. ");
            return;
        }
        MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
        if (marketingDatabase == null) {
            Logger2.error(logTag, "save external feedback fail. dbHandler null");
            return;
        }
        marketingDatabase.addExternalFeedback(feedbackPath);
        marketingDatabase.release();
    }

    /**
     * Posts every stored external path, passing 60 as the request's numeric argument. Success or a
     * 4xx response deletes the path, since client errors will not succeed on retry. Any other
     * result increments the path's fail count and deletes the path once that count passes 5.
     */
    public static void sendExternalFeedbacks(Context context) {
        if (context == null) {
            Logger2.error(logTag, "send external feedbacks fail. context null");
            return;
        }
        MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
        if (marketingDatabase == null) {
            Logger2.error(logTag, "db open fail");
            return;
        }
        ArrayList<ExternalFeedbackRecord> externalFeedbacks = marketingDatabase.getExternalFeedbacks();
        // i ends up holding the fail count of the last path that failed with a retryable result,
        // or 0 if none did. It alone decides the retry below.
        int i = 0;
        for (int index = 0; index < externalFeedbacks.size(); index++) {
            String path = externalFeedbacks.get(index).getPath();
            ApiResult request = ResourceApi.request(context, new ExternalFeedbackRequest(path), 60);
            if (request.isSuccess()) {
                marketingDatabase.deleteExternalFeedback(path);
            } else if (request.getCode() >= 400 && request.getCode() < 500) {
                // client errors will not succeed on retry
                marketingDatabase.deleteExternalFeedback(path);
            } else {
                i = marketingDatabase.getExternalFeedbackFail(path) + 1;
                marketingDatabase.setExternalFeedbackFail(path, i);
                // For example, a path failing for the sixth time reaches a count of 6 and is
                // deleted instead of retried.
                if (i > 5) {
                    marketingDatabase.deleteExternalFeedback(path);
                }
            }
        }
        // A retry job is scheduled only when that last count is 1 to 5. Counts up to 3 wait
        // FIRST_RETRY_DELAY and counts of 4 or 5 wait LATER_RETRY_DELAY. A final count of 6
        // schedules nothing, even if earlier paths still have retries left.
        if (i > 0 && i <= 5) {
            AlarmScheduler.schedule(context, new JobRequest(JobRequest.JobType.UPLOAD_EXTERNAL_FEEDBACK, null), System.currentTimeMillis() + (i <= 3 ? Defaults.FIRST_RETRY_DELAY : Defaults.LATER_RETRY_DELAY), 1);
        }
        marketingDatabase.release();
    }
}

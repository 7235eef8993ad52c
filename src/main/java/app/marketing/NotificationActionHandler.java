/*
 * Handles user actions on a shown marketing display, which the "mid" extra of the incoming intent
 * identifies. handleClear removes the display and records it as ignored. handleClick and
 * handleFeedbackClick walk the click links bundled as click_link0 to click_link4, try each through
 * launchIntent, and record feedback for the first one that starts. An "ignore" link ends the walk
 * with an ignored feedback, and when no link starts, the click is recorded with
 * "fail_to_connect_target".
 */
package app.marketing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.constants.FeedbackType;
import app.util.Logger2;
import notice.DisplayManager;

public class NotificationActionHandler {
    private static final String TAG = "p";

    /**
     * Asks a direct-run LandingResolver for the landing intent and starts it. It returns false on
     * a null intent or any exception, so the caller can try the next link.
     */
    private static boolean launchIntent(Context context, String marketingId, ActionItem action, boolean processingFbClick, boolean pushLink) {
        try {
            LandingResolver landingResolver = new LandingResolver(LandingResolver.RunType.RUN_DIRECT);
            Intent landingIntent = landingResolver.getLandingIntent(context, marketingId, action, false, processingFbClick, pushLink);

            if (landingIntent != null) {
                context.startActivity(landingIntent);
                Logger2.info(TAG, "success to launch " + action.getType());
                return true;
            } else {
                Logger2.warn(TAG, "fail to launch " + action.getType());
                return false;
            }

        } catch (Exception e) {
            Logger2.warn(TAG, "fail to launch " + action.getType() +
                    ". " + e.toString());
            return false;
        }
    }


    /**
     * Clears the shown display and records an ignored feedback.
     */
    public static void handleClear(Context context, Intent intent) {
        String marketingId = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(marketingId)) {
            Logger2.error(TAG, "fail to handle clear. mid null");
            return;
        }

        String marketingType = intent.getStringExtra("marketingType");
        // Without the extra the id is -1, which skips the clear below, since only positive ids are
        // cleared.
        int displayId = intent.getIntExtra("display_id", -1);
        Logger2.infoTagged(TAG, marketingId, "onClear. type:" + marketingType + ", displayId : " + displayId);

        // The manager is chosen from the marketing type. An unknown type gives null and only the
        // clear is skipped; the gone mark and feedback are still recorded.
        DisplayManager clearer = DisplayManager.forType(marketingType);
        if (clearer != null && displayId > 0) {
            clearer.clear(context, displayId);
        }
        MarketingDisplay.markGone(context, marketingId, false);
        FeedbackManager.addFeedback(context, marketingId, FeedbackType.IGNORED, null);
    }

    /**
     * Launches the first working click link and records a click feedback.
     */
    public static void handleClick(Context context, Intent intent) {
        String marketingId = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(marketingId)) {
            Logger2.error(TAG, "fail to handle click event. mid null");
            return;
        }

        boolean processingFbClick = false;
        boolean pushLink = intent.getBooleanExtra("p_link", false);
        // The display is marked gone before any link is tried, so this happens even when every
        // launch fails.
        MarketingDisplay.markGone(context, marketingId, true);

        // At most five links are read, in order, and the walk stops at the first missing index; a
        // gap at click_link1 hides click_link2 onward.
        for ( int i = 0; i < 5; i ++ ) {
            Bundle actionBundle = intent.getBundleExtra("click_link" + i);
            if (actionBundle != null) {
                ActionItem action = ActionItem.fromBundle(actionBundle);
                // An "ignore" link is checked before launching and counts as ignored rather than
                // clicked, even if later links exist.
                if ("ignore".equals(action.getType())) {
                    FeedbackManager.addFeedback(context, marketingId, FeedbackType.IGNORED, null);
                    return;
                }

                if ( launchIntent(context, marketingId, action, processingFbClick, pushLink) ) {
                    FeedbackManager.addFeedback(context, marketingId, FeedbackType.CLICKED, action.getType());
                    return;
                }
            } else {
                break;
            }
        }

        // No link could be launched.
        FeedbackManager.addFeedback(context, marketingId, FeedbackType.CLICKED,
                "fail_to_connect_target");
    }

    /**
     * Launches the first working click link and records the feedback event passed in the intent.
     */
    public static void handleFeedbackClick(Context context, Intent intent) {
        String marketingId = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(marketingId)) {
            Logger2.error(TAG, "fail to handle click event. mid null");
            return;
        }

        // Unlike handleClick, this path does not mark the display gone, and it passes true as the
        // feedback-click flag to the resolver.
        boolean pushLink = intent.getBooleanExtra("p_link", false);
        // The event comes from the "feedback_event" extra, which is 0 when absent, and is used for
        // both the success and the failure records.
        FeedbackType feedbackType = FeedbackType.fromId(intent.getIntExtra("feedback_event", 0));


        for ( int i = 0; i < 5; i ++ ) {
            Bundle actionBundle = intent.getBundleExtra("click_link" + i);
            if (actionBundle != null) {
                ActionItem action = ActionItem.fromBundle(actionBundle);
                if ("ignore".equals(action.getType())) {
                    FeedbackManager.addFeedback(context, marketingId, FeedbackType.IGNORED, null);
                    return;
                }

                if ( launchIntent(context, marketingId, action, true, pushLink) ) {
                    FeedbackManager.addFeedback(context, marketingId, feedbackType, action.getType());
                    return;
                }
            } else {
                break;
            }
        }

        // No link could be launched.
        FeedbackManager.addFeedback(context, marketingId, feedbackType,
                "fail_to_connect_target");
    }
}

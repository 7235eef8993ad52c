/*
 * Application-wide activity lifecycle callback that logs each handled event. It forwards created,
 * started and stopped events to the ActivityTrackers instance obtained for that activity. On start
 * it also passes the activity's intent to FeedbackManager for click feedback handling. Resumed,
 * paused and save-state callbacks do nothing, and destroy only logs.
 */
package app.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.clientsync.ActivityTrackers;
import app.marketing.FeedbackManager;
import app.util.Logger2;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static String tag = "f";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger2.verbose(tag, "onActivityCreated");
        // A null activity is skipped because it is also the argument used to look up the tracker
        // instance.
        if (activity != null) {
            ActivityTrackers.getInstance(activity).onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger2.verbose(tag, "onActivityStarted");
        if (activity != null) {
            ActivityTrackers.getInstance(activity).onActivityStarted(activity);
            // Runs on every start, so an activity that is restarted with the same intent hands
            // that intent to FeedbackManager again.
            FeedbackManager.handleClickFeedbackIntent(activity.getApplicationContext(), activity.getIntent());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger2.verbose(tag, "onActivityStopped");
        if (activity != null) {
            ActivityTrackers.getInstance(activity).onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger2.verbose(tag, "onActivityDestroyed");
    }

}

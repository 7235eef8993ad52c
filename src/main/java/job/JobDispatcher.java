package job;

import android.content.Context;

import marketing.action.CommonActionHandler;

/** Runs a job that SmpJobService took from its queue. */
public class JobDispatcher {
    public static void dispatch(Context context, JobRequest request) {
        CommonActionHandler.handleAction(context, request);
    }
}

/*
 * Runs queued job work on a private background thread: onCreate starts a HandlerThread and a
 * JobHandler on its looper, onStartJob posts the JobParameters to that handler, and the handler
 * drains the job's work items, dispatching each item's extras as a JobRequest. onDestroy
 * deactivates the handler and quits the looper, and onStartJob checks the handler field to detect
 * a destroyed service. onStopJob asks for a reschedule only for marketing jobs that require it.
 */
package com.samsung.android.sdk.smp;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import job.JobDispatcher;
import job.JobRequest;
import job.MarketingEvent;
import app.util.Logger2;

@TargetApi(Build.VERSION_CODES.O)
public class SmpJobService extends JobService {
    private final static String TAG = SmpJobService.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    private volatile Looper looper;
    private volatile JobHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "onCreate");

        HandlerThread handlerThread = new HandlerThread("SmpJobService");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new JobHandler(looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy");
        if (handler != null) {
            handler.setActive(false);
            handler = null;
        }
        if (looper != null) {
            looper.quit();
            looper = null;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (handler == null) {
            Logger2.warn(TAG, "already destroyed");
            return true;
        }
        // The job id goes in what, and the parameters travel in the message's Bundle under the key
        // that handleMessage reads back. Returning true leaves the job running until the handler
        // calls jobFinished.
        Message m = handler.obtainMessage();
        m.what = params.getJobId();
        Bundle bundle = new Bundle();
        bundle.putParcelable("JOBPARAMS", params);
        m.setData(bundle);
        handler.sendMessage(m);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger2.info(TAG, "onStopJob - " + params.getJobId());
        int jobId = params.getJobId();

        // Returning true asks the scheduler to run the job again later; false drops it.
        if (MarketingEvent.isRescheduleRequired(jobId)) {
            Logger2.info(TAG, "[" + jobId + "] reschedule marketing job");
            return true;
        }

        return false;
    }

    private class JobHandler extends Handler {
        /**
         * Cleared by onDestroy so that a message still being processed does not call jobFinished
         * on a destroyed service.
         */
        private boolean active = true;
        private JobHandler(Looper looper) {
            super(looper);
        }

        private void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void handleMessage(Message m) {
            try {
                Bundle bundle = m.getData();
                final JobParameters params = bundle.getParcelable("JOBPARAMS");
                if (params != null) {
                    JobWorkItem item;
                    // Each dequeued item is completed even when it has no intent, and the loop
                    // ends when the queue is empty. jobFinished with false then ends the job
                    // without a reschedule. An exception skips jobFinished and is only logged.
                    while ((item = params.dequeueWork()) != null) {
                        if (item.getIntent() != null) {
                            JobRequest req = JobRequest.fromBundle(item.getIntent().getExtras());
                            JobDispatcher.dispatch(
                                    SmpJobService.this.getApplicationContext(),
                                    req);
                        }
                        params.completeWork(item);
                    }
                    if (active) {
                        SmpJobService.this.jobFinished(params, false);
                    }
                }
            } catch (Exception e) {
                Logger2.warn(SmpJobService.getTag(), "Error while handling job. " + e.toString());
            }
        }
    }

}

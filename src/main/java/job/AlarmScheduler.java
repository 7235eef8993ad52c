package job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.smp.SmpJobService;
import com.samsung.android.sdk.smp.SmpReceiver;

import app.util.Logger2;

/**
 * Runs JobRequests: now, as work queued for SmpJobService, or later, by an alarm whose
 * TASK_ALARM broadcast SmpReceiver hands back to {@link #schedule(Context, JobRequest)}.
 */
public class AlarmScheduler {
    private static final String TAG = AlarmScheduler.class.getSimpleName();
    static final String ACTION_TASK_ALARM = "com.samsung.android.sdk.smp.TASK_ALARM";

    /** Queues the request for SmpJobService now. */
    public static void schedule(Context context, JobRequest request) {
        if (context == null || request == null) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(request.getJobId(), new ComponentName(context, SmpJobService.class))
                .setOverrideDeadline(0).build();
        Intent work = new Intent().putExtras(request.toBundle());
        Logger2.debug(TAG, "enqueue " + request);
        scheduler.enqueue(job, new JobWorkItem(work));
    }

    public static void scheduleNow(Context context, JobRequest request) {
        schedule(context, request);
    }

    /** Queues the request unless a job for it is already waiting or running. */
    public static void enqueue(Context context, JobRequest request) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.getPendingJob(request.getJobId()) != null) {
            Logger2.debug(TAG, "already queued " + request);
            return;
        }
        schedule(context, request);
    }

    public static void runNow(Context context, JobRequest request) {
        schedule(context, request);
    }

    /**
     * Sets an alarm at triggerAtMillis; type is the AlarmManager type (0 RTC_WAKEUP, 1 RTC).
     * A later alarm for the same request replaces the earlier one.
     */
    public static void schedule(Context context, JobRequest request, long triggerAtMillis, int type) {
        if (context == null || request == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Logger2.debug(TAG, "alarm " + request + " at " + triggerAtMillis);
        alarmManager.set(type, triggerAtMillis, alarmIntent(context, request));
    }

    public static void scheduleAt(Context context, JobRequest request, long triggerAtMillis, int type) {
        schedule(context, request, triggerAtMillis, type);
    }

    /** Cancels the request's alarm and its queued job. */
    public static void cancel(Context context, JobRequest request) {
        if (context == null || request == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, request));
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(request.getJobId());
    }

    public static void send(Context context, JobRequest request) {
        cancel(context, request);
    }

    private static PendingIntent alarmIntent(Context context, JobRequest request) {
        Intent intent = new Intent(ACTION_TASK_ALARM).setClass(context, SmpReceiver.class)
                .putExtras(request.toBundle());
        return PendingIntent.getBroadcast(context, request.getJobId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

/*
 * Takes over the platform's part in running background work. RecordingJobScheduler copies each
 * enqueued JobWorkItem into the static WORK map, keyed by job id in first-enqueued order. runAll
 * takes ids from that map and runs each in a newly built SmpJobService. While a job runs, a proxy
 * callback hands out that id's queued items and drops the id once its queue empties, which is how
 * runAll moves on. fireAlarmsUntil sends the PendingIntents of due alarms. WORK is static, and
 * only reset clears it.
 */
package pushtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.PersistableBundle;

import com.samsung.android.sdk.smp.SmpJobService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plays the system's part for the push jobs: keeps enqueued work and runs it in SmpJobService; fires alarms. */
public final class SystemJobs {
    /** JobScheduler that keeps the work items it is given (Robolectric's drops them). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Every access to WORK holds its lock, because enqueue, runAll and dequeueWork may run
            // on different threads.
            synchronized (WORK) {
                WORK.computeIfAbsent(job.getId(), id -> new ArrayDeque<>()).add(work);
            }
            // The superclass call still handles the JobInfo as Robolectric normally does; only the
            // work item is kept here.
            return super.enqueue(job, work);
        }
    }

    /**
     * LinkedHashMap keeps ids in first-enqueue order, so runAll takes the oldest. More work for an
     * id already present is appended to its queue without moving the id.
     */
    static final Map<Integer, ArrayDeque<JobWorkItem>> WORK = new LinkedHashMap<>();

    public static void reset() {
        synchronized (WORK) {
            WORK.clear();
        }
    }

    /** Runs queued jobs, one job id at a time, until none is left (at most rounds jobs). Returns the job ids run. */
    public static List<Integer> runAll(Context context, int rounds) throws Exception {
        List<Integer> ran = new ArrayList<>();
        // rounds caps the number of job runs, not ids. For example, rounds 20 with one id whose
        // job dequeues all its items runs that job once and stops on the empty map.
        for (int i = 0; i < rounds; i++) {
            Integer jobId;
            synchronized (WORK) {
                // Only the id is read here; dequeueWork removes the items during run. A job that
                // never dequeues keeps its id first, so it runs again every round until rounds is
                // used up.
                jobId = WORK.isEmpty() ? null : WORK.keySet().iterator().next();
            }
            if (jobId == null) {
                break;
            }
            run(context, jobId);
            ran.add(jobId);
        }
        return ran;
    }

    private static void run(Context context, int jobId) throws Exception {
        // IJobCallback is a hidden platform interface, so it is loaded by name and implemented
        // with a dynamic proxy.
        Class<?> callbackType = Class.forName("android.app.job.IJobCallback");
        Binder binder = new Binder();
        Object callback = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[]{callbackType},
                (proxy, method, args) -> {
                    // dequeueWork hands out this id's items one at a time, removes the id once its
                    // queue is empty, and returns null when nothing is left. completeWork reports
                    // true, asBinder returns the binder the proxy is attached to, and every other
                    // method returns false or null.
                    switch (method.getName()) {
                        case "dequeueWork":
                            synchronized (WORK) {
                                ArrayDeque<JobWorkItem> queue = WORK.get(jobId);
                                JobWorkItem item = queue == null ? null : queue.poll();
                                if (queue != null && queue.isEmpty()) {
                                    WORK.remove(jobId);
                                }
                                return item;
                            }
                        case "completeWork":
                            return true;
                        case "asBinder":
                            return binder;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        // Attaching the proxy means a local interface lookup on the binder returns the proxy
        // directly.
        binder.attachInterface((IInterface) callback, "android.app.job.IJobCallback");
        // Only the binder and the job id carry meaning; the rest are empty bundles, nulls and
        // false flags.
        JobParameters params = new JobParameters(binder, null, jobId, new PersistableBundle(), new Bundle(),
                null, 0, false, false, false, null, null, null);
        // A new service is built for each job and destroyed at the end, so no service instance is
        // shared between jobs.
        ServiceController<SmpJobService> controller = Robolectric.buildService(SmpJobService.class).create();
        controller.get().onStartJob(params);
        // Idles the main looper every 5 ms until the shadow records jobFinished, for at most 30
        // seconds. Past the deadline the loop simply stops; it does not fail.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!shadowOf(controller.get()).getIsJobFinished() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(jobId);
        controller.destroy();
    }

    /** Fires every alarm due by the given time, as the alarm manager would. Returns how many. */
    public static int fireAlarmsUntil(Context context, long time) throws Exception {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Due operations are collected first and sent afterwards. An alarm whose trigger time
        // equals time counts as due.
        List<PendingIntent> due = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.triggerAtTime <= time) {
                due.add(alarm.operation);
            }
        }
        for (PendingIntent operation : due) {
            // Each alarm is cancelled before it is sent, so a repeating alarm is removed rather
            // than rescheduled.
            alarmManager.cancel(operation);
            operation.send();
        }
        // Idling the main looper runs whatever the sent intents reached.
        shadowOf(Looper.getMainLooper()).idle();
        return due.size();
    }

    private SystemJobs() {
    }
}

/*
 * Thread pool that accepts only NetworkTask and hands out queued tasks one priority level at a
 * time, treating a priority declared later in the enum as higher. execute records each task in
 * runningTasks, raises runningPriority when a higher task arrives and pauses recorded tasks below
 * it. The level is mirrored into TaskPriorityBlockingQueue, which gives workers only tasks of that
 * priority. afterExecute drops finished tasks, lowers the level once none at it remain, and
 * resumes and requeues suspended tasks. The executor's lock guards runningTasks and
 * runningPriority and is taken before the queue's own lock.
 */
package app.network;

import app.prefs.Logger2;
import com.renvivel.perfectlib.internal.DebugConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An extension of {@link ThreadPoolExecutor} with priority scheduling.
 */
final class PriorityTaskExecutor extends ThreadPoolExecutor {
    private final TaskPriorityBlockingQueue taskQueue;
    private final ReentrantLock lock;
    /**
     * Holds each task from execute until a run ends unsuspended, so it also covers tasks still
     * waiting in the queue.
     */
    private final Set<Runnable> runningTasks;
    /**
     * After construction this changes only through setRunningPriority, whose callers hold lock.
     */
    private NetworkTaskManager.Priority runningPriority;

    /**
     * Creates a new {@link PriorityTaskExecutor} with the given initial
     * parameters.
     *
     * @param corePoolSize    the core pool size
     * @param maximumPoolSize the maximum pool size
     * @param keepAliveTime   the keep alive time
     * @param unit            the keep alive time unit
     * @param taskQueue       the task queue
     * @param threadFactory   the thread factory
     */
    private PriorityTaskExecutor(final int corePoolSize,
                                 final int maximumPoolSize, final long keepAliveTime,
                                 final TimeUnit unit,
                                 final TaskPriorityBlockingQueue taskQueue, final ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue, threadFactory);
        runningPriority = NetworkTaskManager.Priority.LOW;
        lock = new ReentrantLock();
        runningTasks = new HashSet<>();
        this.taskQueue = taskQueue;
        this.taskQueue.setRunningPriority(runningPriority);
    }

    public static PriorityTaskExecutor create(final int corePoolSize, final int maximumPoolSize,
                                              final long keepAliveTime, final TimeUnit unit, final ThreadFactory threadFactory) {
        return new PriorityTaskExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new TaskPriorityBlockingQueue(), threadFactory);
    }

    /**
     * master of runningPriority and taskQueue.runningPriority
     */
    private void setRunningPriority(final NetworkTaskManager.Priority priority) {
        TaskLogger.log("NetworkTaskExecutor", "[setRunningPriority] start. priority=" + priority);
        // The queue is switched first, and it wakes all waiting workers so they recheck the newly
        // selected priority's queue.
        taskQueue.setRunningPriority(priority);
        TaskLogger.log("NetworkTaskExecutor", "[setRunningPriority] priority of queue updated");
        runningPriority = priority;
        TaskLogger.log("NetworkTaskExecutor", "[setRunningPriority] end");
    }

    /**
     * Pauses running tasks whose priority is lower than the running priority.
     */
    private void pauseRunningTasks() {
        TaskLogger.log("NetworkTaskExecutor", "[pauseRunningTasks] start");
        // Tasks still in the queue get paused too. Such a task stops at its first checkState once
        // taken, and afterExecute then resumes and requeues it.
        for (final Runnable r : runningTasks) {
            final NetworkTask networkTask = (NetworkTask) r;
            if (networkTask.getPriority().compareTo(runningPriority) < 0) {
                networkTask.pause();
            }
        }
        TaskLogger.log("NetworkTaskExecutor", "[pauseRunningTasks] end");
    }

    @Override
    protected final void afterExecute(final Runnable r, final Throwable t) {
        TaskLogger.log(
                "NetworkTaskExecutor",
                "[afterExecute] start. runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()="
                        + taskQueue.size());
        super.afterExecute(r, t);
        lock.lock();
        try {
            final NetworkTask networkTask = (NetworkTask) r;
            // A suspended task stays recorded because it is requeued below and will run again.
            if (!networkTask.isSuspended()) {
                TaskLogger.log("NetworkTaskExecutor", "[afterExecute] remove from runningTasks");
                runningTasks.remove(r);
            }

            TaskLogger.log("NetworkTaskExecutor", "[afterExecute] checking priority. runningTasks.size()="
                    + runningTasks.size());
            // Scans the recorded tasks: any task at runningPriority keeps the level, otherwise the
            // highest remaining priority, starting from LOW, is chosen. Example: the recorded
            // tasks are LOW and X and none is at the current level above X, so the level drops to
            // X; with nothing recorded it drops to LOW.
            boolean resetPriority = true;
            NetworkTaskManager.Priority nextPriority = NetworkTaskManager.Priority.LOW;
            for (final Runnable rr : runningTasks) {
                final NetworkTask one = (NetworkTask) rr;
                if (one.getPriority() == runningPriority) {
                    TaskLogger.log("NetworkTaskExecutor", "[afterExecute] has same priority task");
                    resetPriority = false;
                } else {
                    TaskLogger.log("NetworkTaskExecutor", "[afterExecute] higher priority found");
                    nextPriority = nextPriority.compareTo(one.getPriority()) > 0 ? nextPriority : one
                            .getPriority();
                }
            }
            TaskLogger.log("NetworkTaskExecutor", "[afterExecute] resetPriority=" + resetPriority + ", nextPriority="
                    + nextPriority + ", runningPriority=" + runningPriority);
            // execute raises the level to every new task's priority, so no recorded task is above
            // it and this step can only lower the level.
            if (resetPriority && nextPriority != runningPriority) {
                TaskLogger.log("NetworkTaskExecutor", "[afterExecute] update priority to " + nextPriority);
                setRunningPriority(nextPriority);
            }

            if (networkTask.isSuspended()) {
                TaskLogger.log("NetworkTaskExecutor", "[afterExecute] networkTask resume start");
                // resume clears paused first, otherwise the next run would stop at once in
                // checkState.
                networkTask.resume();
                // The task goes straight to the queue rather than through execute, so it keeps its
                // entry in runningTasks and the level is not changed. If its priority is not the
                // running one, it waits in the queue.
                if (!taskQueue.offerTask(networkTask)) {
                    TaskLogger.log("NetworkTaskExecutor", "[afterExecute] networkTask offer failed");
                    networkTask.fail(new RejectedExecutionException("offer task queue failed"));
                }
                TaskLogger.log("NetworkTaskExecutor", "[afterExecute] networkTask resume end");
            }
        } finally {
            lock.unlock();
        }
        TaskLogger.log("NetworkTaskExecutor", "[afterExecute] end. runningTasks.size()=" + runningTasks.size()
                + ", taskQueue.size()=" + taskQueue.size());
    }

    @Override
    public final void execute(final Runnable r) {
        TaskLogger.log("NetworkTaskExecutor",
                "[execute] start. r=" + r + ", runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()="
                        + taskQueue.size());

        // Checked before locking, because the priority logic casts every recorded task to
        // NetworkTask.
        if (!(r instanceof NetworkTask)) {
            throw new IllegalArgumentException("Runnable must be NetworkTask instance");
        }
        lock.lock();
        try {
            final NetworkTask networkTask = (NetworkTask) r;
            TaskLogger.log("NetworkTaskExecutor", "[execute] add to runningTasks");
            runningTasks.add(r);

            TaskLogger.log("NetworkTaskExecutor", "[execute] check priority. runningPriority=" + runningPriority
                    + ", task.getPriority()=" + networkTask.getPriority());
            // Example: with LOW running, a task of a priority declared after LOW raises the level
            // to that priority and pauses recorded tasks below it; an equal or lower task changes
            // nothing.
            if (runningPriority.compareTo(networkTask.getPriority()) < 0) {
                TaskLogger.log("NetworkTaskExecutor", "[execute] need to promote priority");
                setRunningPriority(networkTask.getPriority());

                pauseRunningTasks();
            }

            TaskLogger.log("NetworkTaskExecutor", "[execute] super.execute()");
            // Done under lock so recording, promotion and enqueue happen together. While fewer
            // than core threads exist, ThreadPoolExecutor starts the task on a new worker
            // directly, outside the queue's priority filter.
            super.execute(networkTask);
        } finally {
            lock.unlock();
        }
        TaskLogger.log("NetworkTaskExecutor",
                "[execute] end. r=" + r + ", runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()="
                        + taskQueue.size());
    }

    static final class TaskLogger {

        /**
         * Logs through {@link Logger2#log(String, String)} only when request scheduling debugging is enabled.
         */
        public static int log(final String tag, final String text) {
            return DebugConfig.instance.requestScheduling ? Logger2.log(tag, text) : 0;
        }
    }
}

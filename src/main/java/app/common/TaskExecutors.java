package app.common;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/**
 * Executors for short callback work.
 */
public final class TaskExecutors {
    /**
     * Runs on whichever thread completes the work.
     */
    public static final Executor ANY = MoreExecutors.directExecutor();

    private TaskExecutors() {
    }
}

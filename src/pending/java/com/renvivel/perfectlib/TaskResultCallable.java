package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Wraps a disposable task so it can run as a Callable that yields its result.
 */
final class TaskResultCallable implements Callable {

    private final TaskHandles.Disposable task;

    private TaskResultCallable(TaskHandles.Disposable argTask) {
        task = argTask;
    }

    public static Callable create(TaskHandles.Disposable argTask) {
        return new TaskResultCallable(argTask);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from the task propagates to the caller of call().
        return ApplyEffectUtility.runTask(task);
    }
}

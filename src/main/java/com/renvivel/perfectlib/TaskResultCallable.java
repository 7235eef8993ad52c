/*
 * Holds one Disposable and, when call() runs, returns the result of
 * ApplyEffectUtility.access$10400 on it, so that work waits until the Callable is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TaskResultCallable implements Callable {

    private final io.reactivex.disposables.Disposable task;

    private TaskResultCallable(io.reactivex.disposables.Disposable argTask) {
        task = argTask;
    }

    public static Callable create(io.reactivex.disposables.Disposable argTask) {
        return new TaskResultCallable(argTask);
    }

    @Override
    public final Object call() throws Exception {
        return ApplyEffectUtility.access$10400(task);
    }
}

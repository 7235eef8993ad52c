/*
 * Wraps the given task in a Callable whose call() returns FenneRoInternal.runTaskInternal(task),
 * so the work runs only when call() is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TaskInternalCallable implements Callable
{
    private final com.google.common.util.concurrent.c_2 task;

    private TaskInternalCallable(final com.google.common.util.concurrent.c_2 task)
    {
        this.task = task;
    }

    public static Callable of(final com.google.common.util.concurrent.c_2 task)
    {
        return new TaskInternalCallable(task);
    }

    @Override
    public final Object call() throws Exception
    {
        return FenneRoInternal.runTaskInternal(task);
    }
}

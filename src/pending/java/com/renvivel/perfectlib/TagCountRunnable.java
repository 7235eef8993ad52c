/*
 * Runs TagHandler.updateProgress with a task state, a shared AtomicInteger and a fixed index, so a
 * progress update can be queued and performed later.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class TagCountRunnable implements Runnable
{
    private final TaskStates.TaskState taskState;
    private final AtomicInteger counter;
    /**
     * Fixed per instance, whereas the counter is a shared reference that other holders may change
     * between creation and run().
     */
    private final int index;

    private TagCountRunnable(final TaskStates.TaskState taskState, final AtomicInteger counter, final int index)
    {
        this.taskState = taskState;
        this.counter = counter;
        this.index = index;
    }

    public static Runnable of(final TaskStates.TaskState taskState, final AtomicInteger counter, final int index)
    {
        return new TagCountRunnable(taskState, counter, index);
    }

    @Override
    public final void run()
    {
        TagHandler.updateProgress(taskState, counter, index);
    }
}

package com.renvivel.perfectlib;

/**
 * Defers SkuHandler.finishTask for the captured task state until run() is called.
 */
final class SkuTaskRunnable implements Runnable
{
    private final TaskStates.TaskState taskState;

    private SkuTaskRunnable(final TaskStates.TaskState taskState)
    {
        this.taskState = taskState;
    }

    public static Runnable of(final TaskStates.TaskState taskState)
    {
        return new SkuTaskRunnable(taskState);
    }

    @Override
    public final void run()
    {
        SkuHandler.finishTask(taskState);
    }
}

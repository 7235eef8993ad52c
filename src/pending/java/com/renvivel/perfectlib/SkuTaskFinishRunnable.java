/*
 * Runs SkuHandler.finishTask for the captured TaskStates.TaskState when executed. The state is
 * fixed at construction, so each run finishes the same task state.
 */
package com.renvivel.perfectlib;

final class SkuTaskFinishRunnable implements Runnable
{
    private final TaskStates.TaskState taskState;

    private SkuTaskFinishRunnable(final TaskStates.TaskState taskState)
    {
        this.taskState = taskState;
    }

    public static Runnable of(final TaskStates.TaskState taskState)
    {
        return new SkuTaskFinishRunnable(taskState);
    }

    @Override
    public final void run()
    {
        SkuHandler.finishTask(taskState);
    }
}

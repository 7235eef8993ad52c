/*
 * Defers TagHandler.runTagging: call() passes the captured TaskStates.TaskState and
 * TagHandler.SyncType and returns the result. Tagging therefore starts only when the Callable is
 * invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagCallable2 implements Callable
{
    private final TaskStates.TaskState taskState;
    /**
     * Holds a TagHandler.SyncType despite its name; it is forwarded as the second argument of
     * runTagging.
     */
    private final TagHandler.SyncType tagCallback;

    private TagCallable2(final TaskStates.TaskState taskState, final TagHandler.SyncType tagCallback)
    {
        this.taskState = taskState;
        this.tagCallback = tagCallback;
    }

    public static Callable of(final TaskStates.TaskState taskState, final TagHandler.SyncType tagCallback)
    {
        return new TagCallable2(taskState, tagCallback);
    }

    @Override
    public final Object call() throws Exception
    {
        return TagHandler.runTagging(taskState, tagCallback);
    }
}

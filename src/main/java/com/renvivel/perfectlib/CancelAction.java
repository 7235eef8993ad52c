/*
 * Adapts a DownloadTaskCancelable to an RxJava Action, so running the action calls cancel on the
 * captured task and can serve wherever an Action hook is expected.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Action;

final class CancelAction implements Action
{
    private final DownloadTaskCancelable task;

    private CancelAction(final DownloadTaskCancelable task)
    {
        this.task = task;
    }

    public static Action of(final DownloadTaskCancelable task)
    {
        return new CancelAction(task);
    }

    @Override
    public final void run()
    {
        task.cancel();
    }
}

/*
 * RxJava consumer that calls SkuHandler.access$19500 on every emission, with the task, state and
 * pending queue captured at creation. The emitted value is ignored, so only the fact that an
 * emission happened matters.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.Queue;

final class SkuResultConsumer implements io.reactivex.functions.Consumer
{
    private final DownloadTaskCancelable task;
    private final SkuDataForProtocol state;
    private final Queue pending;

    private SkuResultConsumer(DownloadTaskCancelable task,
        SkuDataForProtocol state, Queue pending)
    {
        this.task = task;
        this.state =state;
        this.pending = pending;
    }

    public static io.reactivex.functions.Consumer create(
        DownloadTaskCancelable task, SkuDataForProtocol state, Queue pending)
    {
        return new SkuResultConsumer(task, state, pending);
    }

    @Override
    public final void accept(Object obj)
        throws Exception
    {
        // The queue is held by reference, so any change made to it here is seen by the code that
        // created this consumer.
        SkuHandler.access$19500(task, state, pending);
    }
}

/*
 * Reports an RxJava error for one apply task by passing the ApplyTasks.ApplyOwner and
 * ApplyCallback captured at creation, along with the Throwable, to ApplyController.access$9700.
 */
package com.renvivel.perfectlib;

final class ApplyTaskErrorConsumer implements io.reactivex.functions.Consumer
{
    private final ApplyTasks.ApplyOwner task;
    private final VtoApplier.ApplyCallback callback;

    private ApplyTaskErrorConsumer(final ApplyTasks.ApplyOwner task, final VtoApplier.ApplyCallback callback)
    {
        this.task = task;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final ApplyTasks.ApplyOwner task, final VtoApplier.ApplyCallback callback)
    {
        return new ApplyTaskErrorConsumer(task, callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        // Arguments go in the order task, callback, error, and the input must be a Throwable or
        // the cast fails.
        ApplyController.access$9700(task, callback, (Throwable)input);
    }
}

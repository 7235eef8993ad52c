/*
 * Shared stateless Consumer that casts each received value to
 * ApplyController.EffectGroup.EffectEntry and passes it to ApplyController.applyEntry. Values of
 * other types throw ClassCastException.
 */
package com.renvivel.perfectlib;

final class TaskResultConsumer implements io.reactivex.functions.Consumer
{
    private static final TaskResultConsumer INSTANCE = new TaskResultConsumer();

    private TaskResultConsumer()
    {
    }

    public static io.reactivex.functions.Consumer get()
    {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object result) throws Exception
    {
        ApplyController.applyEntry((ApplyController.EffectGroup.EffectEntry) result);
    }
}

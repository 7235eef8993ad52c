/*
 * Delivers each List emitted by an RxJava stream, together with the VtoObject.Callback captured at
 * creation, to VtoDetail.EarringsDetail.access$5400.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class VtoDetailConsumer2 implements io.reactivex.functions.Consumer
{
    private final VtoObject.Callback callback;

    private VtoDetailConsumer2(final VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoObject.Callback callback)
    {
        return new VtoDetailConsumer2(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        // Only the cast to List is enforced here; the element type is not checked.
        VtoDetail.EarringsDetail.access$5400(callback, (List)input);
    }
}

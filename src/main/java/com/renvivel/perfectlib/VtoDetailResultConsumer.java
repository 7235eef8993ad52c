/*
 * An RxJava consumer bound to one VtoObject.Callback. Each List it receives is forwarded with that
 * callback to VtoDetail.PaletteMajorDetail.access$5500, which decides how the callback is
 * notified.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class VtoDetailResultConsumer implements io.reactivex.functions.Consumer
{
    private final VtoObject.Callback callback;

    private VtoDetailResultConsumer(VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer of(VtoObject.Callback callback)
    {
        return new VtoDetailResultConsumer(callback);
    }

    @Override
    public final void accept(Object result) throws Exception
    {
        VtoDetail.PaletteMajorDetail.access$5500(callback, (List) result);
    }
}

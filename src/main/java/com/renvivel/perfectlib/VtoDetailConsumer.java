/*
 * Consumer that casts each received value to a raw List and passes it, with the captured
 * VtoObject.Callback, to VtoDetail.PaletteMajorDetail.notifyDetail.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class VtoDetailConsumer implements io.reactivex.functions.Consumer
{
    private final VtoObject.Callback callback;

    private VtoDetailConsumer(final VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoObject.Callback callback)
    {
        return new VtoDetailConsumer(callback);
    }

    @Override
    public final void accept(final Object majorList) throws Exception
    {
        VtoDetail.PaletteMajorDetail.notifyDetail(callback, (List) majorList);
    }
}

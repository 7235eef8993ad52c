/*
 * RxJava consumer that casts each emitted value to Boolean and passes it, with the
 * LookHandler.CheckNeedToUpdateCallback captured at creation, to JewelryLookHandler.access$6600.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class UpdateCheckConsumer2
implements Consumer
{

    private final LookHandler.CheckNeedToUpdateCallback callback;

    private UpdateCheckConsumer2(LookHandler.CheckNeedToUpdateCallback checkNeedToUpdateCallback)
    {
        this.callback = checkNeedToUpdateCallback;
    }

    public static Consumer create(LookHandler.CheckNeedToUpdateCallback checkNeedToUpdateCallback)
    {
        return new UpdateCheckConsumer2(checkNeedToUpdateCallback);
    }

    @Override
    public final void accept(Object needUpdate)
    throws Exception
    {
        JewelryLookHandler.access$6600(this.callback, (Boolean) needUpdate);
    }
}

/*
 * Consumer that takes each emitted List and hands it, with a VtoObject.Callback bound at creation,
 * to VtoDetail.EarringsDetail.createDetails.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.VtoObject.Callback;

import java.util.List;

final class VtoObjectListConsumer implements Consumer {
    private final Callback callback;

    private VtoObjectListConsumer(Callback callback) {
        this.callback = callback;
    }

    public static Consumer create(Callback callback) {
        return new VtoObjectListConsumer(callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // Any emitted value that is not a List fails this cast.
        VtoDetail.EarringsDetail.createDetails(this.callback, (List) obj);
    }
}

/*
 * Adapts the success path of an intensities lookup into an RxJava Consumer. Each emitted Map goes,
 * with the owning NailVtoApplierBase and the caller's IntensitiesCallback, to
 * NailVtoApplierBase.onGetIntensitiesSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import java.util.Map;

final class IntensitiesConsumer2 implements Consumer {

    private final NailVtoApplierBase owner;

    private final NailVtoApplier.IntensitiesCallback callback;

    private IntensitiesConsumer2(NailVtoApplierBase argNailVtoApplierBase, NailVtoApplier.IntensitiesCallback argIntensitiesCallback) {
        owner = argNailVtoApplierBase;
        callback = argIntensitiesCallback;
    }

    public static Consumer create(NailVtoApplierBase argNailVtoApplierBase, NailVtoApplier.IntensitiesCallback argIntensitiesCallback) {
        return new IntensitiesConsumer2(argNailVtoApplierBase, argIntensitiesCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // The raw Map cast fixes no key or value types; an item that is not a Map throws
        // ClassCastException here.
        NailVtoApplierBase.onGetIntensitiesSuccess(owner, callback, (Map) argObj);
    }
}

/*
 * Turns an Rx success emission into a CreateCallback call: the factory wraps the callback, and
 * each accepted value is cast to AccessoryVtoApplierBase and passed to onSuccess.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.AccessoryVtoApplier.CreateCallback;
import io.reactivex.functions.Consumer;

final class AccessoryCreateConsumer implements Consumer {
    private final CreateCallback callback;

    private AccessoryCreateConsumer(CreateCallback createCallback) {
        this.callback = createCallback;
    }

    public static Consumer create(CreateCallback createCallback) {
        return new AccessoryCreateConsumer(createCallback);
    }

    @Override
    public final void accept(final Object obj) {
        // A value of any other type fails this cast, so onSuccess is not reached.
        this.callback.onSuccess((AccessoryVtoApplierBase) obj);
    }
}

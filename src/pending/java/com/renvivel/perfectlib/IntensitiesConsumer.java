/*
 * An RxJava consumer that hands each emitted Map to PhotoMakeupInternal.deliverIntensities,
 * together with the intensities callback captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class IntensitiesConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.IntensitiesCallback callback;

    /**
     * Invoke PhotoMakeupInternal.deliverIntensities()
     */
    @Override
    public final void accept(Object p1) throws Exception {
        PhotoMakeupInternal.deliverIntensities(callback, (Map) p1);
    }

    private IntensitiesConsumer(VtoApplier.IntensitiesCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.IntensitiesCallback callback) {
        return new IntensitiesConsumer(callback);
    }
}

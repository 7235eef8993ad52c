/*
 * Typed Rx consumer that passes each emitted map of reshape effects to intensities, together with
 * the callback bound at creation, to PhotoMakeupInternal.notifyReshapeIntensities.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Delivers reshape intensities, keyed by reshape type, to the callback.
 */
final class ReshapeIntensitiesConsumer implements Consumer<Map<ReshapeEffect, Integer>> {

    private final VtoApplier.ReshapeIntensitiesCallback callback;

    private ReshapeIntensitiesConsumer(VtoApplier.ReshapeIntensitiesCallback callback) {
        this.callback = callback;
    }

    public static Consumer<Map<ReshapeEffect, Integer>> create(VtoApplier.ReshapeIntensitiesCallback callback) {
        return new ReshapeIntensitiesConsumer(callback);
    }

    @Override
    public final void accept(Map<ReshapeEffect, Integer> values) throws Exception {
        // Every emission goes to the same callback.
        PhotoMakeupInternal.notifyReshapeIntensities(callback, values);
    }
}

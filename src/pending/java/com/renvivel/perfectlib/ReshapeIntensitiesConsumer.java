package com.renvivel.perfectlib;

import java.util.Map;

import reactive.ValueConsumer;

/**
 * Delivers reshape intensities, keyed by reshape type, to the callback.
 */
final class ReshapeIntensitiesConsumer implements ValueConsumer<Map<ReshapeType, Integer>> {

    private final VtoApplier.ReshapeIntensitiesCallback callback;

    private ReshapeIntensitiesConsumer(VtoApplier.ReshapeIntensitiesCallback callback) {
        this.callback = callback;
    }

    public static ValueConsumer<Map<ReshapeType, Integer>> create(VtoApplier.ReshapeIntensitiesCallback callback) {
        return new ReshapeIntensitiesConsumer(callback);
    }

    @Override
    public final void accept(Map<ReshapeType, Integer> values) throws Exception {
        PhotoMakeupInternal.notifyReshapeIntensities(callback, values);
    }
}

package com.renvivel.perfectlib;

import java.util.List;

/**
 * Routes an apply failure with the items applied to PhotoMakeupInternal.handleApplyError.
 */
final class ApplyErrorConsumer2 implements sg.d_2 {

    private final List items;
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer2(List items, VtoApplier.ApplyCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    public static sg.d_2 create(List items, VtoApplier.ApplyCallback callback) {
        return new ApplyErrorConsumer2(items, callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The cast assumes only Throwables arrive.
        PhotoMakeupInternal.handleApplyError(items, callback, (Throwable) throwable);
    }
}

/*
 * Error consumer for photo makeup apply. It stores the items being applied and the callback, and
 * hands both with the failure to PhotoMakeupInternal.handleApplyError, so the handler receives the
 * item list along with the error.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ApplyErrorConsumer2 implements io.reactivex.functions.Consumer {

    private final List items;
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer2(List items, VtoApplier.ApplyCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(List items, VtoApplier.ApplyCallback callback) {
        return new ApplyErrorConsumer2(items, callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        PhotoMakeupInternal.handleApplyError(items, callback, (Throwable) throwable);
    }
}

/*
 * RxJava error consumer that pairs a captured list and ApplyCallback with each failure. It reports
 * them through MakeupVtoApplier.notifyApplyError.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class MakeupApplyErrorConsumer implements io.reactivex.functions.Consumer {
    private final List list;
    private final VtoApplier.ApplyCallback callback;

    private MakeupApplyErrorConsumer(final List list, final VtoApplier.ApplyCallback callback) {
        this.list = list;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final List list, final VtoApplier.ApplyCallback callback) {
        return new MakeupApplyErrorConsumer(list, callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The list is passed as it is, so an empty list still leads to the error call.
        MakeupVtoApplier.notifyApplyError(list, callback, (Throwable) obj);
    }
}

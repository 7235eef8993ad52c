/*
 * RxJava error consumer that holds a nail applier and its apply callback, then hands a later
 * Throwable to NailVtoApplierBase.onSetIntensitiesError together with both.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class ApplyErrorConsumer4 implements Consumer {

    private final NailVtoApplierBase applier;
    private final NailVtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer4(NailVtoApplierBase nailvtoapplierbase, NailVtoApplier.ApplyCallback applycallback) {
        applier = nailvtoapplierbase;
        callback = applycallback;
    }

    public static Consumer create(NailVtoApplierBase nailvtoapplierbase, NailVtoApplier.ApplyCallback applycallback) {
        return new ApplyErrorConsumer4(nailvtoapplierbase, applycallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast expects only Throwables from the stream, so any other object throws
        // ClassCastException before the handler runs.
        NailVtoApplierBase.onSetIntensitiesError(applier, callback, (Throwable) obj);
    }
}

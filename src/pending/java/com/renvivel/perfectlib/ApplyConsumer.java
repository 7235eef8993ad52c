/*
 * Adapts an RxJava Consumer so that each emission triggers the apply callback through
 * FenneRoInternal. The emitted value itself is ignored.
 */
package com.renvivel.perfectlib;

/**
 * Signals apply success through the callback without reading the emitted value.
 */
final class ApplyConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private ApplyConsumer(VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback callback) {
        return new ApplyConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emitted object is dropped and only the callback is forwarded, so an emission of any
        // type fires it.
        FenneRoInternal.access$16000(callback);
    }
}

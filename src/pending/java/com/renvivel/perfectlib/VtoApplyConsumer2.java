/*
 * RxJava consumer that, on each received item, uses MakeupVtoApplier.notifyApplyComplete to tell
 * the captured ApplyCallback that applying has finished.
 */
package com.renvivel.perfectlib;

final class VtoApplyConsumer2 implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private VtoApplyConsumer2(final VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback) {
        return new VtoApplyConsumer2(callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The received item is ignored, so any emitted value triggers the same notice.
        MakeupVtoApplier.notifyApplyComplete(callback);
    }
}

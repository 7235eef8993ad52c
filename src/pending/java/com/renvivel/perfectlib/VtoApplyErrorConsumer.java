/*
 * Error consumer bound to a VtoApplier.ApplyCallback; every Throwable it receives is handed, with
 * that callback, to FenneRoInternal.handleApplyError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.VtoApplier.ApplyCallback;

final class VtoApplyErrorConsumer implements Consumer {
    private final ApplyCallback callback;

    private VtoApplyErrorConsumer(ApplyCallback applyCallback) {
        this.callback = applyCallback;
    }

    public static Consumer create(ApplyCallback applyCallback) {
        return new VtoApplyErrorConsumer(applyCallback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // A non-Throwable input fails the cast before the handler runs.
        FenneRoInternal.handleApplyError(this.callback, (Throwable) obj);
    }
}

package com.renvivel.perfectlib;
import io.reactivex.functions.Action;

/**
 * Action that sends the owner's hand capture event when the reactive chain runs it; used by
 * NailVtoApplierBase.preload.
 */
final class ActionRunnable implements Action {
    private final NailVtoApplierBase owner;

    private ActionRunnable(NailVtoApplierBase owner) {
        this.owner = owner;
    }

    public static Action create(NailVtoApplierBase owner) {
        return new ActionRunnable(owner);
    }

    @Override
    public final void run() throws Exception {
        // Passes the owner explicitly because logCaptureEvent is a static helper.
        NailVtoApplierBase.logCaptureEvent(this.owner);
    }
}

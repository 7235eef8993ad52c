package com.renvivel.perfectlib;
import io.reactivex.functions.Action;

/**
 * Action that cancels the owner's current task when the reactive chain runs it, e.g. on dispose or
 * completion.
 */
final class ActionRunnable implements Action {
    private final NailVtoApplierBase owner;

    private ActionRunnable(NailVtoApplierBase nailVtoApplierBase) {
        this.owner = nailVtoApplierBase;
    }

    public static Action create(NailVtoApplierBase nailVtoApplierBase) {
        return new ActionRunnable(nailVtoApplierBase);
    }

    @Override
    public final void run() throws Exception {
        // Passes the owner explicitly because cancelCurrentTask is a static helper.
        NailVtoApplierBase.logCaptureEvent(this.owner);
    }
}

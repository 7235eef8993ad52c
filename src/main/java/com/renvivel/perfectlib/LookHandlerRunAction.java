/*
 * Stateless completion action, kept as one shared instance, whose run() only calls
 * LookHandler.onClearAllEnded and lets anything that call throws propagate.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class LookHandlerRunAction implements Action {

    private static final LookHandlerRunAction instance = new LookHandlerRunAction();

    private LookHandlerRunAction() {
    }

    public static Action instance() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        LookHandler.onClearAllEnded();
    }
}

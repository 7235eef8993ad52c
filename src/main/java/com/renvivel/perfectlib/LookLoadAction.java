/*
 * Shared stateless Action that calls LookHandler.onDeleteLooksSuccess when run; the one INSTANCE
 * serves every caller because the class holds no state.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class LookLoadAction implements Action {
    private static final LookLoadAction INSTANCE = new LookLoadAction();

    private LookLoadAction() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        LookHandler.onDeleteLooksSuccess();
    }
}

/*
 * Shared stateless Action whose run calls PerfectLib.initSdk; getInstance always returns the same
 * object.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class PerfectLibInitTask implements Action {
    private PerfectLibInitTask() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.initSdk();
    }

    private static final PerfectLibInitTask INSTANCE = new PerfectLibInitTask();
}

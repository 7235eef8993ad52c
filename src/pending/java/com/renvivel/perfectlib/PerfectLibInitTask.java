package com.renvivel.perfectlib;

import com.renvivel.perfectlib.RxFunctions.ActionTask;

/**
 * Stateless action shared as one instance; each run calls the sdk initialization.
 */
final class PerfectLibInitTask implements ActionTask {
    private PerfectLibInitTask() {
    }

    public static ActionTask getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.initSdk();
    }

    private static final PerfectLibInitTask INSTANCE = new PerfectLibInitTask();
}

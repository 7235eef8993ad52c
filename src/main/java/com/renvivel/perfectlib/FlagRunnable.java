/*
 * An RxJava Action that, when run, passes the flag captured at creation to
 * PerfectLib.logPreviewModeEnd.
 */
package com.renvivel.perfectlib;

final class FlagRunnable implements io.reactivex.functions.Action {
    private final boolean flag;

    public static io.reactivex.functions.Action of(boolean flag) {
        return new FlagRunnable(flag);
    }

    private FlagRunnable(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.logPreviewModeEnd(flag);
    }
}

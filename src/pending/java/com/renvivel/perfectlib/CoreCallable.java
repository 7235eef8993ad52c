/*
 * Callable that returns ApplyController.resolveSettings for a captured ApplyController, deferring
 * that work until call runs on the invoking thread.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class CoreCallable
implements Callable {
    private final ApplyController controller;

    private CoreCallable(ApplyController applyController) {
        this.controller = applyController;
    }

    public static Callable create(ApplyController applyController) {
        return new CoreCallable(applyController);
    }

    @Override
    public final Object call() throws Exception {
        return ApplyController.resolveSettings(this.controller);
    }
}

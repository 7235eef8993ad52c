/*
 * Shared stateless RxJava Action whose run calls ApplyEffectUtility.access$10600, so that static
 * step runs only when the action runs.
 */
package com.renvivel.perfectlib;

final class SimpleAction implements io.reactivex.functions.Action {
    private static final SimpleAction INSTANCE = new SimpleAction();

    private SimpleAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectUtility.access$10600();
    }
}

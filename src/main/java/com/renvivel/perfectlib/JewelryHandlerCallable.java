/*
 * Wraps JewelryLookHandler.access$6100 for the captured handler as a Callable, so its result is
 * produced only when some executor invokes call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class JewelryHandlerCallable implements Callable {

    private final JewelryLookHandler handler;

    private JewelryHandlerCallable(JewelryLookHandler handler) {
        this.handler = handler;
    }

    public static Callable create(JewelryLookHandler handler) {
        return new JewelryHandlerCallable(handler);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from access$6100 propagates out of call().
        return JewelryLookHandler.access$6100(handler);
    }

}

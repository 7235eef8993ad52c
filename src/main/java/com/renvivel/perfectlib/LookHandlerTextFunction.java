/*
 * Maps each String emitted in a stream to the result of queryLookInfo on the LookHandler captured
 * at creation, so one handler serves every item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LookHandlerTextFunction implements Function {

    private final LookHandler handler;

    // Do not permit instantiation of class
    private LookHandlerTextFunction(LookHandler handler) {
        this.handler = handler;
    }

    public static Function create(LookHandler handler) {
        return new LookHandlerTextFunction(handler);
    }

    @Override
    public final Object apply(Object arg0) {
        return handler.queryLookInfo((String) arg0);
    }
}

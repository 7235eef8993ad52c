/*
 * Shared consumer that receives a Long from a stream and passes it to
 * ContentPreloader.logTotalTime. A value that is not a Long fails the cast with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

final class PreloadLongConsumer implements io.reactivex.functions.Consumer {

    private static final PreloadLongConsumer INSTANCE = new PreloadLongConsumer();

    // Do not permit instantiation of class
    private PreloadLongConsumer() {
    }

    public static io.reactivex.functions.Consumer get() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object t) throws Exception {
        ContentPreloader.logTotalTime((Long) t);
    }
}

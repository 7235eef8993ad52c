/*
 * Stateless singleton consumer that calls PhotoHandAr.logInstanceReleased whenever it is invoked.
 */
package com.renvivel.perfectlib;

final class PhotoHandResetConsumer implements io.reactivex.functions.Consumer {

    private static final PhotoHandResetConsumer INSTANCE = new PhotoHandResetConsumer();

    private PhotoHandResetConsumer() {
    }

    public static io.reactivex.functions.Consumer instance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The incoming item is ignored. Only the fact that the consumer was called matters.
        PhotoHandAr.logInstanceReleased();
    }
}

/*
 * A stateless RxJava Consumer that ignores the value it receives and calls
 * PhotoHandAr.failUnexpectedly; a single shared instance is used.
 */
package com.renvivel.perfectlib;

final class PhotoHandArConsumer implements io.reactivex.functions.Consumer {
    private static final PhotoHandArConsumer instance = new PhotoHandArConsumer();

    private PhotoHandArConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        PhotoHandAr.failUnexpectedly();
    }
}

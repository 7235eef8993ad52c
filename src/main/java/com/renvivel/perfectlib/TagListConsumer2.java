/*
 * RxJava Consumer that takes an emitted List and passes it, with the captured ListGuidsCallback,
 * to TagHandler.notifyGuidsListed.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class TagListConsumer2 implements io.reactivex.functions.Consumer {

    private final TagHandler.ListGuidsCallback callback;

    private TagListConsumer2(TagHandler.ListGuidsCallback argCallback) {
        callback = argCallback;
    }

    public static io.reactivex.functions.Consumer create(TagHandler.ListGuidsCallback argCallback) {
        return new TagListConsumer2(argCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // The raw List cast fixes no element type; an item that is not a List throws
        // ClassCastException.
        TagHandler.notifyGuidsListed(callback, (List) argObj);
    }
}

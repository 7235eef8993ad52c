/*
 * RxJava Consumer that casts each emitted item to a List and passes it, with the ListTagsCallback
 * bound at creation, to TagHandler.notifyTags; an item that is not a List fails the cast.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class TagListConsumer implements io.reactivex.functions.Consumer {

    private final TagHandler.ListTagsCallback callback;

    private TagListConsumer(final TagHandler.ListTagsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final TagHandler.ListTagsCallback callback) {
        return new TagListConsumer(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        TagHandler.notifyTags(callback, (List) o);
    }
}

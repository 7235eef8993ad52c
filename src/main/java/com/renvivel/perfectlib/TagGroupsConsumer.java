/*
 * An RxJava Consumer that casts the emitted value to a List and passes it, with the
 * ListGroupsCallback captured at creation, to TagHandler.notifyGroups. A non-List value throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class TagGroupsConsumer implements io.reactivex.functions.Consumer {
    private final TagHandler.ListGroupsCallback callback;

    private TagGroupsConsumer(TagHandler.ListGroupsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(TagHandler.ListGroupsCallback callback) {
        return new TagGroupsConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        TagHandler.notifyGroups(callback, (List) obj);
    }
}

/*
 * An RxJava Consumer that casts each received object to Throwable and passes it to
 * TagHandler.logSyncTypeError together with the SyncType captured at creation. The field named
 * callback holds that SyncType.
 */
package com.renvivel.perfectlib;

final class TagErrorConsumer implements io.reactivex.functions.Consumer {

    private final TagHandler.SyncType callback;

    private TagErrorConsumer(TagHandler.SyncType type) {
        this.callback = type;
    }

    public static io.reactivex.functions.Consumer create(TagHandler.SyncType type) {
        return new TagErrorConsumer(type);
    }

    @Override
    public final void accept(Object o)
            throws Exception {
        TagHandler.logSyncTypeError(callback, (Throwable) o);
    }
}

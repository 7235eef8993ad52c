/*
 * An RxJava Action that calls TagHandler.onTagSyncComplete for the handler captured at creation
 * each time run() is invoked. Exceptions from that call propagate out of run().
 */
package com.renvivel.perfectlib;

final class TagCompleteAction implements io.reactivex.functions.Action {

    private final TagHandler handler;

    private TagCompleteAction(TagHandler handler) {
        this.handler = handler;
    }

    public static io.reactivex.functions.Action create(TagHandler handler) {
        return new TagCompleteAction(handler);
    }

    @Override
    public final void run()
            throws Exception {
        TagHandler.onTagSyncComplete(handler);
    }
}

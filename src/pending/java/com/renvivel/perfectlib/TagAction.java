/*
 * Action that calls TagHandler.refreshTags on a captured TagHandler when run; it takes no stream
 * value and only reacts to being triggered.
 */
package com.renvivel.perfectlib;

final class TagAction
implements io.reactivex.functions.Action {
    private final TagHandler handler;

    private TagAction(TagHandler tagHandler) {
        this.handler = tagHandler;
    }

    public static io.reactivex.functions.Action create(TagHandler tagHandler) {
        return new TagAction(tagHandler);
    }

    @Override
    public final void run() throws Exception {
        TagHandler.refreshTags(this.handler);
    }
}

/*
 * Callable that defers ApplyController.resolveContentId for the captured content id until call
 * runs, then returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ContentIdCallable implements Callable {

    private final String contentId;

    @Override
    public final Object call() throws Exception {
        return ApplyController.resolveContentId(contentId);
    }

    private ContentIdCallable(final String contentId) {
        this.contentId = contentId;
    }

    public static Callable create(final String contentId) {
        return new ContentIdCallable(contentId);
    }
}

/*
 * Consumer that reports item-level progress through TagHandler.postItemProgress each time an item
 * arrives. The ProgressListener, the shared AtomicInteger and the total are fixed at creation, so
 * several streams can share one counter.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class TagCountConsumer implements io.reactivex.functions.Consumer {

    private final app.network.ProgressListener tagger;

    /**
     * Shared by reference with the creator and with any other consumers given the same counter.
     * How and when it is updated is decided by postItemProgress.
     */
    private final AtomicInteger counter;

    /**
     * The total count passed to every progress post; it stays fixed however many items actually
     * arrive.
     */
    private final int maxCount;

    private TagCountConsumer(app.network.ProgressListener tagger, AtomicInteger counter, int maxCount) {
        this.tagger = tagger;
        this.counter = counter;
        this.maxCount = maxCount;
    }

    public static io.reactivex.functions.Consumer create(app.network.ProgressListener tagger, AtomicInteger counter, int maxCount) {
        return new TagCountConsumer(tagger, counter, maxCount);
    }

    @Override
    public final void accept(final Object count) throws Exception {
        // The incoming value is ignored; only the fact that an item arrived triggers a progress
        // post.
        TagHandler.postItemProgress(tagger, counter, maxCount);
    }
}

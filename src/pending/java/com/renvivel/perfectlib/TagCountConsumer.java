package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counting step that ignores the emitted value; only the captured query, counter and limit are
 * used.
 */
final class TagCountConsumer implements RxFunctions.Consumer {

    private final Queries.SkuQuery tagger;

    private final AtomicInteger counter;

    /**
     * The limit is fixed at creation, while the counter is shared and may be updated by others.
     */
    private final int maxCount;

    private TagCountConsumer(Queries.SkuQuery tagger, AtomicInteger counter, int maxCount) {
        this.tagger = tagger;
        this.counter = counter;
        this.maxCount = maxCount;
    }

    public static RxFunctions.Consumer create(Queries.SkuQuery tagger, AtomicInteger counter, int maxCount) {
        return new TagCountConsumer(tagger, counter, maxCount);
    }

    @Override
    public final void accept(final Object count) throws Exception {
        // The count argument is not read; each emission triggers the step once.
        TagHandler.access$9700(tagger, counter, maxCount);
    }
}

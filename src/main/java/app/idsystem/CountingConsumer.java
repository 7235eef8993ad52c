/*
 * RxJava BiConsumer that carries one fixed index. On each call it ignores the item, casts the
 * accumulated result to AtomicInteger, and passes both the index and that counter to
 * IdSystemDataMaker.trackIndex.
 */
package app.idsystem;

import io.reactivex.functions.BiConsumer;

import java.util.concurrent.atomic.AtomicInteger;

final class CountingConsumer implements BiConsumer {
    private final int index;

    private CountingConsumer(final int index) {
        this.index = index;
    }

    public static BiConsumer create(final int index) {
        return new CountingConsumer(index);
    }

    @Override
    public final void accept(final Object result, final Object item) throws Exception {
        IdSystemDataMaker.trackIndex(this.index, (AtomicInteger) result);
    }
}

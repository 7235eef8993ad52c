/*
 * Runnable that, when run, passes a progress listener, an AtomicInteger counter and an index, all
 * fixed at creation, to SkuHandler.countSku.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountRunnable2 implements Runnable {

    private final app.network.ProgressListener owner;
    /**
     * Held by reference, so every runnable given the same instance updates and reads one shared
     * count.
     */
    private final AtomicInteger counter;
    private final int index;

    private SkuCountRunnable2(final app.network.ProgressListener _owner, final AtomicInteger _counter, final int _index) {
        owner = _owner;
        counter = _counter;
        index = _index;
    }

    public static Runnable create(final app.network.ProgressListener _owner, final AtomicInteger _counter, final int _index) {
        return new SkuCountRunnable2(_owner, _counter, _index);
    }

    @Override
    public final void run() {
        SkuHandler.countSku(owner, counter, index);
    }
}

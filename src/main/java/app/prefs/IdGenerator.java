/*
 * Hands out process-wide ids starting at 0, safe across threads.
 */
package app.prefs;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        // Returns the value before incrementing, so the first call gives 0; after
        // Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
        return counter.getAndIncrement();
    }
}

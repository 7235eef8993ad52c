/*
 * Shared stateless BiConsumer that adds each Boolean item into a Set, suited to collect-style
 * reductions. Because a Set keeps one copy of each value, the result shows which of true and false
 * occurred, not how often.
 */
package com.renvivel.perfectlib;

import java.util.Set;

final class BooleanSetAdder implements io.reactivex.functions.BiConsumer {

    private static final BooleanSetAdder INSTANCE = new BooleanSetAdder();

    private BooleanSetAdder() {
    }

    public static io.reactivex.functions.BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object set, final Object item) {
        ((Set) set).add((Boolean) item);
    }
}

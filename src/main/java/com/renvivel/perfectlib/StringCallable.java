/*
 * Callable that passes a captured string to
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5300 and returns its result each time
 * call runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringCallable
implements Callable {
    private final String guid;

    private StringCallable(String string) {
        this.guid = string;
    }

    public static Callable create(String string) {
        return new StringCallable(string);
    }

    @Override
    public final Object call() throws Exception {
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5300(this.guid);
    }
}

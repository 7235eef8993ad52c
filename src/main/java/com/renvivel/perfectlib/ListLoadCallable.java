package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deferred loading of a list through ApplyEffectUtility, run when the callable is invoked.
 */
final class ListLoadCallable implements Callable {

    private final List items;

    private final boolean flag;

    /**
     * The list is captured by reference, so changes made before call are seen.
     */
    private ListLoadCallable(List list, boolean z) {
        this.items = list;
        this.flag = z;
    }

    public static Callable create(List list, boolean z) {
        return new ListLoadCallable(list, z);
    }

    @Override
    public final Object call() throws Exception {
        // The flag is passed unchanged to loadList.
        return ApplyEffectUtility.access$6300(this.items, this.flag);
    }
}

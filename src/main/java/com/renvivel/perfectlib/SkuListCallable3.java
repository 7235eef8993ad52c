/*
 * Callable that defers SkuHandler.querySkuList on the list captured at creation until call. The
 * query then runs on the calling thread and sees the list's contents as they are at that time.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class SkuListCallable3 implements Callable {

    private final List list;

    private SkuListCallable3(final List _list) {
        list = _list;
    }

    public static Callable create(final List _list) {
        return new SkuListCallable3(_list);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.querySkuList(list);
    }
}

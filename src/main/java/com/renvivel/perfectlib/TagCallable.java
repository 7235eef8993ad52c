/*
 * Defers a product-mask sync: when called, it returns TagHandler.syncProductMasks for the SyncType
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagCallable implements Callable {

    private final TagHandler.SyncType handler;

    private TagCallable(TagHandler.SyncType handler) {
        this.handler = handler;
    }

    public static Callable create(TagHandler.SyncType handler) {
        return new TagCallable(handler);
    }

    @Override
    public final Object call() throws Exception {
        // The sync runs on the thread that invokes call(), not when the callable is created.
        return TagHandler.syncProductMasks(handler);
    }
}

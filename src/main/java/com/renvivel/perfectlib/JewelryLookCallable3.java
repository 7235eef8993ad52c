/*
 * Callable that defers JewelryLookHandler.access$5500 for a captured handler and
 * DownloadTaskCancelable until call() runs, so the work happens on the thread or scheduler that
 * invokes it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class JewelryLookCallable3
implements Callable {
    private final JewelryLookHandler handler;
    private final DownloadTaskCancelable accessory;

    private JewelryLookCallable3(JewelryLookHandler jewelryLookHandler, DownloadTaskCancelable downloadTaskCancelable) {
        this.handler = jewelryLookHandler;
        this.accessory = downloadTaskCancelable;
    }

    public static Callable create(JewelryLookHandler jewelryLookHandler, DownloadTaskCancelable downloadTaskCancelable) {
        return new JewelryLookCallable3(jewelryLookHandler, downloadTaskCancelable);
    }

    /**
     * Each invocation repeats the call with the same two references; nothing is cached between
     * calls, and any exception propagates out of call.
     */
    @Override
    public final Object call() throws Exception {
        return JewelryLookHandler.access$5500(this.handler, this.accessory);
    }
}

/*
 * A Callable that returns ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4800 for a
 * guid, an image source, a cancelable download task and a progress listener captured at creation.
 * Nothing runs until call(), so building the object is cheap and the work happens on whatever
 * thread invokes it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SkuDownloadCallable implements Callable {

    private final String guid;
    private final com.renvivel.perfectlib.Configuration.ImageSource source;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable client;
    private final app.network.ProgressListener options;

    private SkuDownloadCallable(String guid, com.renvivel.perfectlib.Configuration.ImageSource source, com.renvivel.perfectlib.internal.DownloadTaskCancelable task, app.network.ProgressListener options) {
        this.guid = guid;
        this.source = source;
        this.client = task;
        this.options = options;
    }

    public static Callable create(String guid, com.renvivel.perfectlib.Configuration.ImageSource source, com.renvivel.perfectlib.internal.DownloadTaskCancelable task, app.network.ProgressListener options) {
        return new SkuDownloadCallable(guid, source, task, options);
    }

    @Override
    public final Object call()
            throws Exception {
        // Any exception from the delegate passes out of call() unchanged, since call() declares
        // Exception.
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4800(guid, source, client, options);
    }
}

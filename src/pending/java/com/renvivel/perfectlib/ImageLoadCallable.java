/*
 * Defers SkuImageLoader.loadImage until call() runs, so a fromCallable-style source can start the
 * load only on subscription. The GUID, SKU query, image source and cancel handle are captured at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class ImageLoadCallable implements Callable {
    private final String guid;
    private final NetworkTasks.SkuQuery query;
    private final Configuration.ImageSource source;
    /**
     * This is the same handle object the creator holds, and it is passed unchanged to loadImage.
     */
    private final DownloadTaskCancelable cancelable;

    private ImageLoadCallable(String guid, NetworkTasks.SkuQuery query, Configuration.ImageSource source, DownloadTaskCancelable cancelable) {
        this.guid = guid;
        this.query = query;
        this.source = source;
        this.cancelable = cancelable;
    }

    public static Callable create(String guid, NetworkTasks.SkuQuery query, Configuration.ImageSource source, DownloadTaskCancelable cancelable) {
        return new ImageLoadCallable(guid, query, source, cancelable);
    }

    @Override
    public Object call() throws Exception {
        // Anything loadImage throws propagates out of call().
        return SkuImageLoader.loadImage(guid, query, source, cancelable);
    }
}

/*
 * Callable that calls TagHandler.downloadThumbnail with the String key and DownloadTaskCancelable
 * captured at create, and returns its result. downloadThumbnail is not invoked until call runs.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class TagCallable3 implements Callable {
    private final String key;
    private final DownloadTaskCancelable request;

    private TagCallable3(final String key, final DownloadTaskCancelable request) {
        this.key = key;
        this.request = request;
    }

    public static Callable create(final String key, final DownloadTaskCancelable request) {
        return new TagCallable3(key, request);
    }

    @Override
    public final Object call() throws Exception {
        return TagHandler.downloadThumbnail(this.key, this.request);
    }
}

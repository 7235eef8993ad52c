/*
 * Defers a download-cache call. It keeps an id, a cache strategy, an image source, a cancelable
 * download task and a network priority from creation and passes them unchanged to
 * ApplyEffectUtility.access$5400 only when call() runs, so the work happens on the thread that
 * invokes it.
 */
package com.renvivel.perfectlib;

import app.network.NetworkTaskManager;
import java.util.concurrent.Callable;

final class DownloadCacheCallable implements Callable {

    private final String id;
    private final DownloadCacheStrategy strategy;
    private final Configuration.ImageSource imageSource;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable task;
    private final NetworkTaskManager.Priority request;

    private DownloadCacheCallable(String s, DownloadCacheStrategy downloadcachestrategy, Configuration.ImageSource imagesource, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable, NetworkTaskManager.Priority lookrequest) {
        id = s;
        strategy = downloadcachestrategy;
        imageSource = imagesource;
        task = downloadtaskcancelable;
        request = lookrequest;
    }

    public static Callable create(String s, DownloadCacheStrategy downloadcachestrategy, Configuration.ImageSource imagesource, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable, NetworkTaskManager.Priority lookrequest) {
        return new DownloadCacheCallable(s, downloadcachestrategy, imagesource, downloadtaskcancelable, lookrequest);
    }

    @Override
    public final Object call() throws Exception {
        // Whatever access$5400 returns or throws is passed straight through; nothing is kept here,
        // so each call() repeats the work.
        return ApplyEffectUtility.access$5400(id, strategy, imageSource, task, request);
    }
}

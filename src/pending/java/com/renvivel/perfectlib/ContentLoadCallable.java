/*
 * A Callable that captures a name, an SKU query, an image source and a download cancelable. When
 * call runs, it passes them to ApplyEffectUtility.tryLoadMlwResource and returns the result, so
 * nothing loads until call is invoked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class ContentLoadCallable implements Callable {

    private final String name;
    private final Queries.SkuQuery query;
    /**
     * Tells the loader whether images arrive as file data or as URL strings, as chosen in
     * Configuration.
     */
    private final Configuration.ImageSource source;
    private final DownloadTaskCancelable cancelable;

    /**
     * Invoke ApplyEffectUtility.tryLoadMlwResource()
     */
    @Override
    public final Object call() throws Exception {
        // Any exception from the load propagates out of call, which Callable allows.
        return ApplyEffectUtility.tryLoadMlwResource(this.name, this.query, this.source, this.cancelable);
    }

    private ContentLoadCallable(String name, Queries.SkuQuery skuQuery, Configuration.ImageSource source, DownloadTaskCancelable cancelable) {
        this.name = name;
        this.query = skuQuery;
        this.source = source;
        this.cancelable = cancelable;
    }

    public static Callable create(String name, Queries.SkuQuery skuQuery, Configuration.ImageSource source, DownloadTaskCancelable cancelable) {
        return new ContentLoadCallable(name, skuQuery, source, cancelable);
    }
}

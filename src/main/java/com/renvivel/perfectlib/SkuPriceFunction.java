/*
 * Function whose apply ignores its input and returns SkuHandler.updatePrice for a captured
 * handler, DownloadTaskCancelable, double and ProgressListener. Because the input is dropped, the
 * upstream value acts only as a trigger, and every emission repeats the same call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class SkuPriceFunction
implements Function {
    private final SkuHandler handler;
    private final DownloadTaskCancelable item;
    /**
     * Passed unchanged to updatePrice as the third argument.
     */
    private final double ratio;
    private final app.network.ProgressListener callback;

    private SkuPriceFunction(SkuHandler skuHandler, DownloadTaskCancelable downloadTaskCancelable, double d, app.network.ProgressListener SkuQuery) {
        this.handler = skuHandler;
        this.item = downloadTaskCancelable;
        this.ratio = d;
        this.callback = SkuQuery;
    }

    public static Function create(SkuHandler skuHandler, DownloadTaskCancelable downloadTaskCancelable, double d, app.network.ProgressListener SkuQuery) {
        return new SkuPriceFunction(skuHandler, downloadTaskCancelable, d, SkuQuery);
    }

    /**
     * The object parameter is never read; the result depends only on the four fields.
     */
    @Override
    public final Object apply(Object object) throws Exception {
        return SkuHandler.updatePrice(this.handler, this.item, this.ratio, this.callback);
    }
}

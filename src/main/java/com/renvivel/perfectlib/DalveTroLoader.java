/*
 * Rx mapping step that turns each emitted Sku into a load result by handing it to
 * ApplyEffectUtility.access$7300, along with the cancelable download pipeline, image source and
 * progress listener fixed at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import app.network.ProgressListener;
import io.reactivex.functions.Function;

final class DalveTroLoader implements Function {
    private final Configuration.ImageSource imageSource;
    private final ProgressListener callback;
    private final DownloadTaskCancelable pipeline;

    private DalveTroLoader(DownloadTaskCancelable cancelable, Configuration.ImageSource source, ProgressListener progressCallback) {
        pipeline = cancelable;
        imageSource = source;
        callback = progressCallback;
    }

    public static Function create(DownloadTaskCancelable cancelable, Configuration.ImageSource source, ProgressListener progressCallback) {
        return new DalveTroLoader(cancelable, source, progressCallback);
    }

    /**
     * The upstream value must be a Sku; any other type fails the cast with a ClassCastException,
     * which the stream reports as an error.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyEffectUtility.access$7300(pipeline, imageSource, callback, (Sku) obj);
    }
}

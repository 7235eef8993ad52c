/*
 * RxJava Function that maps an incoming Throwable for one SKU download. It captures a cancelation
 * handle, a DownloadTask, a SkuDataForProtocol, two maps, an AtomicInteger, a ProgressListener and
 * an int. On each error it hands all of them, plus the Throwable, to SkuHandler.handleSkuFailure
 * and returns that result. The maps and the counter are stored as references, so any change
 * handleSkuFailure makes to them is seen by every other holder.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuFailureFunction implements Function {

    private final DownloadTaskCancelable context;

    private final SkuDataForProtocol.DownloadTask listener;

    private final SkuDataForProtocol state;

    private final Map results;

    private final AtomicInteger pending;

    private final Map errors;

    /**
     * Holds an app.network.ProgressListener; it is passed as the seventh argument of
     * handleSkuFailure.
     */
    private final app.network.ProgressListener options;

    private final int attempt;

    private SkuFailureFunction(
        DownloadTaskCancelable argDownloadTaskCancelable,
        SkuDataForProtocol.DownloadTask argDownloadTask,
        SkuDataForProtocol argSkuDataForProtocol,
        Map argMap1,
        AtomicInteger argAtomicInteger,
        Map argMap2,
        app.network.ProgressListener argSkuQuery,
        int argInt) {
        context = argDownloadTaskCancelable;
        listener = argDownloadTask;
        state = argSkuDataForProtocol;
        results = argMap1;
        pending = argAtomicInteger;
        errors = argMap2;
        options = argSkuQuery;
        attempt = argInt;
    }

    public static Function create(
        DownloadTaskCancelable argDownloadTaskCancelable,
        SkuDataForProtocol.DownloadTask argDownloadTask,
        SkuDataForProtocol argSkuDataForProtocol,
        Map argMap1,
        AtomicInteger argAtomicInteger,
        Map argMap2,
        app.network.ProgressListener argSkuQuery,
        int argInt) {
        return new SkuFailureFunction(argDownloadTaskCancelable, argDownloadTask, argSkuDataForProtocol, argMap1, argAtomicInteger, argMap2, argSkuQuery, argInt);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // Argument order follows create() exactly, with the Throwable appended last. The results
        // and errors fields share the Map type, so swapping them here would still compile but
        // would pass each map in the other's place.
        return SkuHandler.handleSkuFailure(context, listener, state, results, pending, errors, options, attempt, (Throwable) argObj);
    }
}

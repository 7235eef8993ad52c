/*
 * Rx function that captures, at creation, the handler, cancelable request, cache flag, SKU and
 * DalveTro maps, callback, counter and total. For each emitted Pair it returns
 * SkuHandler.onDalveTroPair called with all of them plus the pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles each emitted Pair for SkuHandler.onDalveTroPair. The counter and total are shared by every
 * instance made for one download, so together they can track progress for the callback.
 */
final class DalveTroFunction implements Function {

    private final SkuHandler handler;
    private final DownloadTaskCancelable request;
    private final boolean cacheEnabled;
    /**
     * Both maps are held by reference, so every instance built over the same maps passes the same
     * objects to onDalveTroPair.
     */
    private final Map skuMap;
    private final Map dalveTroMap;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    private final AtomicInteger counter;
    /**
     * Fixed at creation, unlike the shared counter, so every call from this instance passes the
     * same total.
     */
    private final int total;

    private DalveTroFunction(
        final SkuHandler _handler, final DownloadTaskCancelable _request, final boolean _cacheEnabled,
        final Map _skuMap, final Map _dalveTroMap, final SkuHandler.DownloadSkuSetsCallback _callback,
        final AtomicInteger _counter, final int _total
    ) {
        handler = _handler;
        request = _request;
        cacheEnabled = _cacheEnabled;
        skuMap = _skuMap;
        dalveTroMap = _dalveTroMap;
        callback = _callback;
        counter = _counter;
        total = _total;
    }

    public static Function create(
        final SkuHandler _handler, final DownloadTaskCancelable _request, final boolean _cacheEnabled,
        final Map _skuMap, final Map _dalveTroMap, final SkuHandler.DownloadSkuSetsCallback _callback,
        final AtomicInteger _counter, final int _total
    ) {
        return
            new DalveTroFunction(
                _handler, _request, _cacheEnabled, _skuMap, _dalveTroMap, _callback, _counter, _total
            );
    }

    @Override
    public final Object apply(final Object _arg0) throws Exception {
        // The cast requires each emitted item to be an android.util.Pair; anything else throws
        // ClassCastException before onDalveTroPair runs.
        return
            SkuHandler.onDalveTroPair(
                handler, request, cacheEnabled, skuMap, dalveTroMap, callback, counter, total,
                (Pair)_arg0
            );
    }
}

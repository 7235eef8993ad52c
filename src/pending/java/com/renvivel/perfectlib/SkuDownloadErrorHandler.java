/*
 * RxJava error function for one SKU set download. It holds a string key, a map, the download
 * callback, an AtomicInteger counter and a total. On failure it passes all five, plus the
 * Throwable, to SkuHandler.handleDownloadError and returns that result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuDownloadErrorHandler implements Function {
    private final String key;
    private final Map map;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    /**
     * Kept by reference, so counting done through it by handleDownloadError is seen by every other
     * holder of the same instance.
     */
    private final AtomicInteger counter;
    private final int total;

    private SkuDownloadErrorHandler(String str, Map map, SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        this.key = str;
        this.map = map;
        this.callback = downloadSkuSetsCallback;
        this.counter = atomicInteger;
        this.total = i;
    }

    public static Function create(String str, Map map, SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        return new SkuDownloadErrorHandler(str, map, downloadSkuSetsCallback, atomicInteger, i);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any input that is not a Throwable fails with ClassCastException before the handler runs.
        return SkuHandler.handleDownloadError(this.key, this.map, this.callback, this.counter, this.total, (Throwable) obj);
    }
}

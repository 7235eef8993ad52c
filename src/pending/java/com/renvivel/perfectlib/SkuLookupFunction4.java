/*
 * An RxJava Function that maps each input string to SkuHandler.lookupSku's result, passing the
 * handler and cancelable download request captured at creation. The same handler and request are
 * reused for every input, and non-string input fails with ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class SkuLookupFunction4 implements Function {
    private final SkuHandler handler;
    private final DownloadTaskCancelable request;

    public static Function of(SkuHandler handler, DownloadTaskCancelable request) {
        return new SkuLookupFunction4(handler, request);
    }

    private SkuLookupFunction4(SkuHandler handler, DownloadTaskCancelable request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final Object apply(Object rawInput) throws Exception {
        String input = (String) rawInput;
        return SkuHandler.lookupSku(this.handler, this.request, input);
    }
}

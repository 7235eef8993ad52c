/*
 * RxJava function bound to one DownloadTaskCancelable and one string. For each emitted Iterable it
 * calls ApplyEffectUtility.access$8100 with those two captured values and the Iterable, and the
 * mapped value is that call's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class KeyedIterableFunction implements Function {
    private final DownloadTaskCancelable source;
    private final String spec;

    private KeyedIterableFunction(DownloadTaskCancelable downloadTaskCancelable, String str) {
        this.source = downloadTaskCancelable;
        this.spec = str;
    }

    public static Function create(DownloadTaskCancelable downloadTaskCancelable, String str) {
        return new KeyedIterableFunction(downloadTaskCancelable, str);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyEffectUtility.access$8100(this.source, this.spec, (Iterable) obj);
    }
}

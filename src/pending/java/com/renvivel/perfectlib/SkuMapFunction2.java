/*
 * RxJava function that forwards each SkuResponse to SkuHandler.access$16100 and returns its
 * result. It passes along the task, key and lookup map it was built with, so every call within one
 * stream shares them.
 */
package com.renvivel.perfectlib;

import app.prefs.SkuResponse;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.Map;

final class SkuMapFunction2 implements Function
{
    private final DownloadTaskCancelable task;
    private final String key;
    private final Map lookup;

    private SkuMapFunction2(
        DownloadTaskCancelable task, String key, Map lookup)
    {
        this.task = task;
        this.key = key;
        this.lookup = lookup;
    }

    public static Function create(DownloadTaskCancelable task, String key, Map lookup)
    {
        return new SkuMapFunction2(task, key, lookup);
    }

    @Override
    public final Object apply(Object obj)
        throws Exception
    {
        // The input is cast to SkuResponse, so any other emitted type fails here with
        // ClassCastException.
        return SkuHandler.access$16100(task, key, lookup, (SkuResponse)obj);
    }
}

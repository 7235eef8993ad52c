/*
 * RxJava mapping step that binds the settings for one download batch: a name, an image source, a
 * priority, a cancel handle and a progress listener. It applies them to each emitted List through
 * ApplyEffectUtility.access$8200, and that call's result becomes the mapped value.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;

final class DownloadListFunction
implements Function
{

    private final String name;
    private final Configuration.ImageSource source;
    /**
     * Despite its name, this field holds the NetworkTaskManager.Priority, while task below holds
     * the ProgressListener.
     */
    private final app.network.NetworkTaskManager.Priority listener;
    private final DownloadTaskCancelable context;
    private final app.network.ProgressListener task;

    private DownloadListFunction(String name, Configuration.ImageSource imageSource, app.network.NetworkTaskManager.Priority lookRequest, DownloadTaskCancelable downloadTaskCancelable, app.network.ProgressListener skuQuery)
    {
        this.name = name;
        this.source = imageSource;
        this.listener = lookRequest;
        this.context = downloadTaskCancelable;
        this.task = skuQuery;
    }

    public static Function create(String name, Configuration.ImageSource imageSource, app.network.NetworkTaskManager.Priority lookRequest, DownloadTaskCancelable downloadTaskCancelable, app.network.ProgressListener skuQuery)
    {
        return new DownloadListFunction(name, imageSource, lookRequest, downloadTaskCancelable, skuQuery);
    }

    @Override
    public final Object apply(Object list)
    throws Exception
    {
        // The stored values go in constructor order with the emitted List last; a non-List item
        // throws ClassCastException.
        return ApplyEffectUtility.access$8200(this.name, this.source, this.listener, this.context, this.task, (List) list);
    }
}

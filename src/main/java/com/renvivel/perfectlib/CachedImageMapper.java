/*
 * RxJava mapping function that captures a download context: a name, a progress listener, an image
 * source, a cancelable task owner and an optional data source. Each Optional emitted upstream is
 * handed, together with that context, to ApplyEffectUtility. The constructor is private, so create
 * is the only way to build one.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class CachedImageMapper implements Function {
    private final String name;
    private final ProgressListener listener;
    private final Configuration.ImageSource source;
    private final DownloadTaskCancelable owner;
    private final com.google.common.base.Optional dataSource;

    private CachedImageMapper(final String name, final ProgressListener listener, final Configuration.ImageSource source, final DownloadTaskCancelable owner, final com.google.common.base.Optional dataSource) {
        this.name = name;
        this.listener = listener;
        this.source = source;
        this.owner = owner;
        this.dataSource = dataSource;
    }

    public static Function create(final String name, final ProgressListener listener, final Configuration.ImageSource source, final DownloadTaskCancelable owner, final com.google.common.base.Optional dataSource) {
        return new CachedImageMapper(name, listener, source, owner, dataSource);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The emitted value must be a Guava Optional, or a ClassCastException is raised. That
        // exception, and any exception from the delegate, ends the stream with an error.
        return ApplyEffectUtility.access$7900(name, listener, source, owner, dataSource, (com.google.common.base.Optional) obj);
    }
}

/*
 * RxJava function bound to a guid, a network priority and a cancelable download handler. Each
 * DownloadComponent it receives is passed with those three values to
 * ApplyEffectUtility.access$7500, and that call's return value becomes the mapped item. Each
 * create call makes a new instance, so the captured values belong to one pipeline.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class DownloadFunction implements Function {

    private final DownloadTaskCancelable handler;
    private final String guid;
    /**
     * Named source, but it holds the network task priority that goes with every download.
     */
    private final app.network.NetworkTaskManager.Priority source;

    private DownloadFunction(final String guid, final app.network.NetworkTaskManager.Priority source, final DownloadTaskCancelable handler) {
        this.guid = guid;
        this.source = source;
        this.handler = handler;
    }

    public static Function create(final String guid, final app.network.NetworkTaskManager.Priority source, final DownloadTaskCancelable handler) {
        return new DownloadFunction(guid, source, handler);
    }

    @Override
    public final Object apply(final Object input) throws Exception {
        return ApplyEffectUtility.access$7500(guid, source, handler, (KernelHandler.DownloadComponent) input);
    }
}

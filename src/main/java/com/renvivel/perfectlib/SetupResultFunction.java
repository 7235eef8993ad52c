/*
 * Maps each app.idsystem.ImageDownloadTarget to the result of
 * KernelHandler.IdcFilesComponent.downloadFile. The component and the DownloadListener are fixed
 * at creation, so every file this instance downloads reports to the same listener.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SetupResultFunction implements Function {

    private final KernelHandler.IdcFilesComponent processor;

    /**
     * Passed to every download this instance starts; progress or completion from all of them
     * arrives at this one listener.
     */
    private final app.network.DownloadListener context;

    private SetupResultFunction(KernelHandler.IdcFilesComponent processor, app.network.DownloadListener context) {
        this.processor = processor;
        this.context = context;
    }

    public static Function create(KernelHandler.IdcFilesComponent processor, app.network.DownloadListener context) {
        return new SetupResultFunction(processor, context);
    }

    @Override
    public final Object apply(final Object result) throws Exception {
        // The target is the only per-item input and goes last; a value of any other type fails the
        // cast first.
        return KernelHandler.IdcFilesComponent.downloadFile(processor, context, (app.idsystem.ImageDownloadTarget) result);
    }
}

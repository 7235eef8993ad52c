package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Binds an IdcFilesTask and look request so each download target can be processed with them.
 */
final class SetupResultFunction implements Function {

    private final IdcFiles.IdcFilesTask processor;

    private final Queries.LookQuery.LookRequest context;

    private SetupResultFunction(IdcFiles.IdcFilesTask processor, Queries.LookQuery.LookRequest context) {
        this.processor = processor;
        this.context = context;
    }

    /**
     * Both references are captured as given and reused for every result.
     */
    public static Function create(IdcFiles.IdcFilesTask processor, Queries.LookQuery.LookRequest context) {
        return new SetupResultFunction(processor, context);
    }

    @Override
    public final Object apply(final Object result) throws Exception {
        // The input must be an ImageDownloads.ImageDownloadTarget or the cast fails.
        return IdcFiles.IdcFilesTask.access$4700(processor, context, (ImageDownloads.ImageDownloadTarget) result);
    }
}

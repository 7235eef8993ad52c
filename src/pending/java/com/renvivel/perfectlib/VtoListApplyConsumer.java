/*
 * Consumer that, for each List it receives, calls PhotoMakeupInternal.access$7200. At creation it
 * captures a PhotoMakeupInternal, two ints, an EffectConfig, a DownloadCacheStrategy, an
 * ApplyCallback, a DownloadTaskCancelable and a progress listener, and it passes all of them plus
 * the received list. Because accept receives only the list, everything else has to be fixed when
 * the consumer is built.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;

final class VtoListApplyConsumer implements io.reactivex.functions.Consumer {
    private final DownloadCacheStrategy strategy;
    private final PhotoMakeupInternal vtoProcessor;
    private final DownloadTaskCancelable taskHandle;
    private final EffectConfig config;
    private final VtoApplier.ApplyCallback callback;
    private final app.network.ProgressListener progressTracker;
    private final int firstInt;
    private final int secondInt;

    private VtoListApplyConsumer(PhotoMakeupInternal processor,
                                 int first,
                                 int second,
                                 EffectConfig cfg,
                                 DownloadCacheStrategy strategy_1,
                                 VtoApplier.ApplyCallback applyCallback,
                                 DownloadTaskCancelable taskHandle_1,
                                 app.network.ProgressListener progressTracker_1) {
        super();
        // The fields are declared in a different order from the parameters, but each is assigned
        // by name, so callers only need to follow the constructor's parameter order.
        vtoProcessor = processor;
        // first and second keep their order all the way to the call, so create(p, 4, 9, ...) calls
        // with 4 then 9.
        firstInt = first;
        secondInt = second;
        config = cfg;
        strategy = strategy_1;
        callback = applyCallback;
        taskHandle = taskHandle_1;
        progressTracker = progressTracker_1;
    }

    public static io.reactivex.functions.Consumer create(PhotoMakeupInternal processor,
                                              int first,
                                              int second,
                                              EffectConfig cfg,
                                              DownloadCacheStrategy strategy_1,
                                              VtoApplier.ApplyCallback applyCallback,
                                              DownloadTaskCancelable taskHandle_1,
                                              app.network.ProgressListener progressTracker_1) {
        return new VtoListApplyConsumer(
            processor, first, second, cfg, strategy_1, applyCallback, taskHandle_1, progressTracker_1);
    }

    @Override
    public final void accept(Object skuList) throws Exception {
        // The argument order here matches the create order exactly, with the received value added
        // last as a List; a value that is not a List fails the cast.
        PhotoMakeupInternal.access$7200(
            vtoProcessor,
            firstInt,
            secondInt,
            config,
            strategy,
            callback,
            taskHandle,
            progressTracker,
            (List) skuList);
    }

}

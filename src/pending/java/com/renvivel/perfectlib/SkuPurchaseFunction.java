/*
 * Carries the shared state of one multi-SKU download and hands each DownloadTask the stream emits
 * to SkuHandler.processSku along with that state. Every task mapped by the same instance sees the
 * same result map, counter, queue, effect map and task index map, so any changes processSku makes
 * to them accumulate across tasks. The constructor stores all eleven values in fields; apply adds
 * the task as a twelfth argument and returns processSku's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuPurchaseFunction implements Function<SkuDataForProtocol.DownloadTask, Object> {

    private final SkuHandler skuHandler;
    private final DownloadTaskCancelable cancelable;
    private final SkuDataForProtocol dataForProtocol;
    /**
     * Raw Map shared by every task; its key and value types are fixed only by what processSku puts
     * into it.
     */
    private final Map resultMap;
    /**
     * One counter shared by every task this function handles; being an AtomicInteger, it can be
     * updated from tasks on different threads without lost increments.
     */
    private final AtomicInteger atomicCounter;
    private final Queue<ApplyEffectCtrl.Effect> effectQueue;
    private final Map<String, ApplyEffectCtrl.Effect> effectMap;
    private final boolean announceProgress;
    private final app.network.ProgressListener skuQuery;
    private final int effectsCount;
    private final Map<SkuDataForProtocol.DownloadTask, Integer> taskIndexMap;

    private SkuPurchaseFunction(SkuHandler skuHandler,
        DownloadTaskCancelable c,
        SkuDataForProtocol dataForProtocol,
        Map resultMap,
        AtomicInteger atomicCounter,
        Queue<ApplyEffectCtrl.Effect> effectQueue,
        Map<String, ApplyEffectCtrl.Effect> effectMap,
        boolean announceProgress,
        app.network.ProgressListener skuQuery,
        int effectsCount,
        Map<SkuDataForProtocol.DownloadTask, Integer> taskIndexMap) {
        this.skuHandler = skuHandler;
        cancelable = c;
        this.dataForProtocol = dataForProtocol;
        this.resultMap = resultMap;
        this.atomicCounter = atomicCounter;
        this.effectQueue = effectQueue;
        this.effectMap = effectMap;
        this.announceProgress = announceProgress;
        this.skuQuery = skuQuery;
        this.effectsCount = effectsCount;
        this.taskIndexMap = taskIndexMap;
    }

    public static Function<SkuDataForProtocol.DownloadTask, Object> create(SkuHandler skuHandler,
        DownloadTaskCancelable c,
        SkuDataForProtocol dataForProtocol,
        Map resultMap,
        AtomicInteger atomicCounter,
        Queue<ApplyEffectCtrl.Effect> effectQueue,
        Map<String, ApplyEffectCtrl.Effect> effectMap,
        boolean announceProgress,
        app.network.ProgressListener skuQuery,
        int effectsCount,
        Map<SkuDataForProtocol.DownloadTask, Integer> taskIndexMap) {
        return new SkuPurchaseFunction(skuHandler, c, dataForProtocol, resultMap, atomicCounter, effectQueue, effectMap, announceProgress, skuQuery, effectsCount, taskIndexMap);
    }

    @Override
    public final Object apply(SkuDataForProtocol.DownloadTask downloadTask) throws Exception {
        return SkuHandler.processSku(
            skuHandler,
            cancelable,
            dataForProtocol,
            resultMap,
            atomicCounter,
            effectQueue,
            effectMap,
            announceProgress,
            skuQuery,
            effectsCount,
            taskIndexMap,
            downloadTask);
    }
}

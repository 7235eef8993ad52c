package com.renvivel.perfectlib;

import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.SetMultimap;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.makeup.net.SkuRequest;
import app.network.DownloadListener;
import app.network.NetworkTaskManager;
import app.network.ProgressListener;
import app.prefs.Logger2;
import app.runtime.AppRuntime;
import digest.MessageDigestStore;
import feature.FeatureType;
import io.reactivex.Observable;
import io.reactivex.Single;
import sku.manager.SkuQuery;

/**
 * The SKU sync core that {@code SkuHandler}'s joined helpers forward to ({@code loadSkus}, {@code downloadSkuBatch},
 * {@code updatePrice}; its download by guid also serves {@code downloadProducts}). Nothing in the tree holds it:
 * written for this build from its callers. A type's SKU tree ({@code SkuRequest}) names its SKU guids; the SKUs are
 * asked for by guid in batches of 30 ({@code SkuQuery}), their content is collected and downloaded
 * ({@code KernelHandler}) and they are written to the {@code Sku} table.
 */
final class SkuSyncCore {
    private static final String TAG = "SkuSyncCore";
    /** The content version the SKU requests send (as the background tree request does). */
    static final String CONTENT_VERSION = "44.0";
    static final int BATCH_SIZE = 30;

    private SkuSyncCore() {
    }

    /**
     * The SKU guids to download for the types. A type whose stored digest is current (304) is skipped; for the others
     * the new digest is kept (stored only when the whole sync ends) and the tree's guids are counted and emitted.
     * Background guids are kept apart and not emitted: backgrounds have their own download job.
     */
    static Observable<String> loadSkus(DownloadTaskCancelable cancelable, List<String> types, ProgressListener progress,
                                       Map<String, String> messageDigests, SetMultimap<String, String> backgroundGuids,
                                       SetMultimap<String, String> makeupGuids, AtomicInteger totalCount) {
        return Observable.fromIterable(types).concatMapSingle(type ->
                new SkuRequest(type, CONTENT_VERSION, MessageDigestStore.get(type)).createObservable().map(response -> {
                    cancelable.throwIfCanceled();
                    if (response.getStatusCode() == 304) {
                        Logger2.i(TAG, "[loadSkus] up to date, type=" + type);
                        return Collections.<String>emptyList();
                    }
                    messageDigests.put(type, response.getResult().getMessageDigest());
                    final List<String> guids = response.getResult().getSkuGuids();
                    Logger2.i(TAG, "[loadSkus] type=" + type + ", size=" + guids.size());
                    if (FeatureType.BACKGROUND.toString().equals(type)) {
                        backgroundGuids.putAll(type, guids);
                        return Collections.<String>emptyList();
                    }
                    makeupGuids.putAll(type, guids);
                    totalCount.addAndGet(guids.size());
                    return guids;
                })).concatMapIterable(guids -> guids);
    }

    /**
     * Downloads and stores the SKUs of the guids in batches of 30; progress goes up to {@code maximum} as the batches
     * finish. A SKU that can't be had fails the sync, so its digest is not stored and the next sync asks again.
     */
    static Observable<String> downloadSkuBatch(Configuration.ImageSource source, DownloadTaskCancelable cancelable,
                                               AtomicInteger finished, ProgressListener progress, double maximum,
                                               AtomicInteger totalCount, List<String> guids) {
        final List<String> distinct = new ArrayList<>(new LinkedHashSet<>(guids));
        return Observable.fromIterable(Lists.partition(distinct, BATCH_SIZE))
                .concatMapSingle(batch -> download(batch, source, cancelable, NetworkTaskManager.Priority.NORMAL)
                        .map(result -> {
                            if (!result.second.isEmpty()) {
                                throw new SkuNotFoundException("Can't download these SKUs=" + result.second.keySet());
                            }
                            final int done = finished.addAndGet(batch.size());
                            final double ratio = maximum * done / Math.max(1, totalCount.get());
                            AppRuntime.postToMain(() -> progress.onProgress(ratio));
                            return result.first;
                        }))
                .concatMapIterable(stored -> stored);
    }

    /**
     * The step after the downloads (the helper's name speaks of prices; the SKU answer has none): after a last cancel
     * check it closes the download share of the progress.
     */
    static Observable<Object> updatePrice(DownloadTaskCancelable cancelable, double maximum, ProgressListener progress) {
        cancelable.throwIfCanceled();
        AppRuntime.postToMain(() -> progress.onProgress(maximum));
        return Observable.empty();
    }

    /** Asks for the SKUs of the guids and stores them; the result holds the stored guids and the failed ones. */
    static Single<Pair<List<String>, Map<String, Throwable>>> download(Collection<String> guids,
                                                                       Configuration.ImageSource source,
                                                                       DownloadTaskCancelable cancelable,
                                                                       NetworkTaskManager.Priority priority) {
        return SkuQuery.query(guids, 1, new SkuQuery.Options.Builder().setPriority(priority).build())
                .map(result -> store(guids, result.getOrThrow(), source, cancelable));
    }

    /**
     * Stores the answered SKUs: an asked guid the answer lacks fails; the content of the others is collected (a SKU
     * without content fails the batch) and downloaded, a failed download fails the SKUs that need it, and the rest
     * are written in one transaction.
     */
    static Pair<List<String>, Map<String, Throwable>> store(Collection<String> asked, List<Sku> answered,
                                                            Configuration.ImageSource source,
                                                            DownloadTaskCancelable cancelable) {
        cancelable.throwIfCanceled();
        final Map<String, Throwable> failed = new LinkedHashMap<>();
        final Set<String> answeredGuids = new HashSet<>();
        for (Sku sku : answered) {
            answeredGuids.add(sku.skuGUID);
        }
        for (String guid : asked) {
            if (!answeredGuids.contains(guid)) {
                failed.put(guid, new SkuNotFoundException("Can't find sku=" + guid));
            }
        }
        final KernelHandler data = KernelHandler.collectData(answered, source);
        for (KernelHandler.DownloadComponent component : data.components) {
            final Throwable error = component.download(TAG, DownloadListener.EMPTY, cancelable).blockingGet();
            if (error == null) {
                data.onComponentDownloaded(component);
                continue;
            }
            Logger2.e(TAG, "[store] download failed, component=" + component.getId(), error);
            for (String guid : data.onComponentFailed(component)) {
                failed.put(guid, error);
            }
        }
        cancelable.throwIfCanceled();
        data.insertToDb();
        final List<String> stored = new ArrayList<>();
        for (String guid : answeredGuids) {
            if (!failed.containsKey(guid)) {
                stored.add(guid);
            }
        }
        return Pair.create(stored, failed);
    }
}

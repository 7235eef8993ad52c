package com.renvivel.perfectlib;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import idusage.IdUsageStore.IdUsageType;
import app.proxy.Proxies;
import digest.MessageDigestStore;
import app.common.ErrorReporter;
import app.locale.LocaleSettings;
import feature.FeatureType;
import mapping.MappingEntry;
import app.network.ProgressListener;
import app.makeup.net.DalveTroGuidsRequest;
import app.makeup.net.SkuDigestRequest;
import app.makeup.net.SkuGuidsRequest;
import app.makeup.net.SkuRequest;
import app.runtime.AppRuntime;
import sku.manager.SkuManager;
import app.prefs.Logger2;
import kotlin.Triple;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfoDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItemDao;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfoDao;
import com.renvivel.perfectlib.ph.template.DalveTroTemplates;
import dalvetro.DalveTroManager;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroQueries;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The manager for downloading of makeup items
 */
@Keep
@KeepPublicClassMembers
public final class SkuHandler {
    public static final int h = 0;
    private static final String TAG = "SkuHandler";
    /**
     * Guards creating and dropping the singleton in init and release, and the read in getInstance.
     */
    private static final Object lock = new Object();
    // It is nullable, so use volatile to make sure the update of instance is visible to all threads.
    private static volatile SkuHandler instance;
    /**
     * Set once by the constructor. It is handed to every ProductInfo and download built here, and
     * it sets the share of progress the SKU stage of a sync may take.
     */
    final Configuration.ImageSource imageSource;
    // Collects the disposables of all tasks, so they are disposed together on release.
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the cancelable of the newest sync task, or null. setupLastTaskCancelable swaps a new
     * task in and cancels the one it replaces. endTask clears the slot only while the slot still
     * holds that same task.
     */
    final AtomicReference<Cancelable> lastCancelable = new AtomicReference<>();
    /**
     * Last list status per effect, written after each getListByEffect success and read by
     * getListStatusByEffect. The map is wrapped as synchronized because it can be written and read
     * from different threads.
     */
    final Map<PerfectEffect, ListStatus> listStatusMap;
    /**
     * Starts as an already disposed handle, so the first updateMappingFromServer can dispose it
     * without a null check. The field is volatile so a replacement written on one thread is seen
     * by the next caller on another.
     */
    private volatile Disposable updateMappingDisposable = Disposables.disposed();

    /**
     * Private, so the only instance comes from init. The status map starts empty, and an effect
     * with no entry reads as OK.
     */
    private SkuHandler(@NonNull Configuration.ImageSource imageSource) {
        this.listStatusMap = Collections.synchronizedMap(new EnumMap<PerfectEffect, ListStatus>(PerfectEffect.class));
        this.imageSource = imageSource;
    }

    /**
     * Returns null before init and after release. Callers such as cancelOnReleased must handle
     * that case.
     */
    @Nullable
    public static SkuHandler getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Double-checked creation: once the volatile field is set, the unsynchronized first test skips
     * the lock. A second call keeps the first instance and ignores the imageSource passed to it.
     */
    @Keep
    static void init(@NonNull Configuration.ImageSource imageSource) {
        Logger2.i(TAG, "[init] start");
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SkuHandler(imageSource);
                }
            }
        }
        Logger2.i(TAG, "[init] end");
    }

    /**
     * Disposing the CompositeDisposable disposes every task subscription registered so far. That
     * also runs the cancel of each cancelable that cancelOnReleased added. The instance is then
     * dropped, so getInstance returns null until init runs again.
     */
    @Keep
    static void release() {
        Logger2.i(TAG, "[release] start");
        if (instance != null) {
            synchronized (lock) {
                if (instance != null) {
                    instance.disposables.dispose(); // and remove all disposables.
                    instance = null;
                }
            }
        }
        Logger2.i(TAG, "[release] end");
    }

    /**
     * Deletes every SKU cache entry, then runs the cleanup action. An error from the deletion is
     * logged and swallowed, so the cleanup step still runs. Only an error from the cleanup action
     * fails the returned Completable.
     */
    @NonNull
    @Keep
    static Completable clearAllCompletable() {
        return CacheCleaner.deleteByTypeAsync(IdUsageType.SKU)
                .onErrorResumeNext(t -> {
                    Logger2.e(TAG, "[clearAllCompletable] clear SKU cache failed", t);
                    return Completable.complete();
                })
                // Without the stored digests the next sync asks for the whole SKU tree again.
                .andThen(Completable.fromAction(SkuHandlerCleanupAction.getInstance()));
    }

    /**
     * Clears the message digest store that the 304 update checks and the sync send their stored
     * digests from.
     */
    static void cleanup() {
        MessageDigestStore.clear();
    }

    /**
     * Clears the SKU data when the content locale differs from the one of the last sync, since
     * the stored names and texts are in the old language.
     */
    static Completable clearIfLanguageChanged(@NonNull DownloadTaskCancelable cancelable) {
        // Deferred, so the cancel check and the locale read happen when the Completable is
        // subscribed, not when the sync chain is built.
        return Completable.defer(() -> {
            // A canceled task fails here, before anything is cleared.
            cancelable.throwIfCanceled();
            // A null locale code becomes an empty string, so the comparison below cannot throw.
            final String locale = Strings.nullToEmpty(LocaleSettings.getLocaleCode());
            if (locale.equals(MessageDigestStore.getLocale())) {
                return Completable.complete();
            }
            Logger2.i(TAG, "[clearIfLanguageChanged] locale changed to " + locale);
            // The new locale is stored only after the clear succeeds. If the clear fails, the old
            // locale stays, and the next sync sees the mismatch and clears again.
            return clearAllCompletable().doOnComplete(() -> MessageDigestStore.setLocale(locale));
        });
    }

    /**
     * Builds the SKU list of one product from its stored item rows. In mapping mode each item guid
     * is mapped; a failed lookup or an unavailable mapped id drops that item. Items missing from
     * the product mask set are dropped too, so a product with no mask row yields an empty list.
     * Example: rows A, B and C with mask {A, C} give two SkuInfos.
     */
    @NonNull
    static List<SkuInfo> createSkuInfos(@NonNull ProductInfo product, boolean getMapping) {
        ImmutableList.Builder<SkuInfo> skuInfos = ImmutableList.builder();
        final Set<String> allowedSkuGuids = getProductMaskSkuGuids(product.guid);

        // Item rows and the mask are both looked up by productInfo.guid, which is the guid the
        // caller of createProductInfo passed in.
        for (final SkuItem row : SkuItemDao.queryBySkuGuid(YMKDatabase.getWritableDatabase2(), product.guid)) {
            String mappedSkuGuid = row.getItemGuid();
            if (getMapping) {
                try {
                    // The mapping callable runs inline on the calling thread. Any throwable,
                    // checked or not, skips only this item and the loop goes on.
                    mappedSkuGuid = ((MappingEntry) ProductMappingUtility.createQueryCallable(product.guid, row.getItemGuid()).call())
                            .getMappedSkuGuid();
                } catch (Throwable t) {
                    Logger2.e(TAG, "[createSkuInfos] query product mapping failed.", t);
                    continue;
                }
                if (ProductMappingUtility.isUnavailableId(mappedSkuGuid)) {
                    continue;
                }
            }
            // The mask test uses the stored item guid, not the mapped one, so mapping never
            // changes which items pass.
            if (!allowedSkuGuids.contains(row.getItemGuid())) {
                Logger2.i(TAG, "[createSkuInfos] Filter out SKU by product mask. skuGuid=" + row.getItemGuid());
                continue;
            }
            // The SkuInfo carries the mapped guid (equal to the item guid when mapping is off)
            // together with the stored row.
            skuInfos.add(SkuInfo.create(product, mappedSkuGuid, row));
        }
        return skuInfos.build();
    }

    /**
     * Runs one full sync of the given feature types. The locale check comes first. Then the
     * deferred load stream emits the guids to fetch, filling the digest table, the guid multimaps
     * and totalCount. Those guids are collected into one list and handed, on the computation
     * scheduler, to the download stage, and after that to the price stage. Mappings for the same
     * types are then fetched. Only after all of this completes is the completion action given the
     * progressCallback and the digest table.
     */
    private Completable syncServerByProtocol(@NonNull List<String> types,
                     @NonNull final DownloadTaskCancelable cancelable,
                     @NonNull final ProgressListener progressCallback) {
        Logger2.i(TAG, "[syncServerByProtocol] start");
        // The counters and tables below are shared by the load, download and price stages, which
        // may run on different threads. That is why they are atomic, concurrent or synchronized.
        final AtomicInteger totalCount = new AtomicInteger();
        final AtomicInteger finishedCount = new AtomicInteger();
        final ConcurrentHashMap<String, String> messageDigests = new ConcurrentHashMap<>();
        final SetMultimap<String, String> backgroundGuids = Multimaps.synchronizedSetMultimap(HashMultimap.<String, String>create());
        final SetMultimap<String, String> makeupGuids = Multimaps.synchronizedSetMultimap(HashMultimap.<String, String>create());
        // Share of the progress given to the SKU download; the rest is left to the image download.
        final double maximum = (imageSource == Configuration.ImageSource.URL)
                ? 1 - 1 / (double) (1 << 8) : .95;

        // With URL images, maximum is 1 - 1/256 = 0.99609375; otherwise it is 0.95. Every stage is
        // built from the same counters, digest table and maximum, so progress and digests stay
        // consistent across the stages. An error in any stage skips the completion action, leaving
        // the stored digests untouched.
        return clearIfLanguageChanged(cancelable).andThen(Observable.defer(SkuLoadCallable4.create(cancelable, types, progressCallback, messageDigests, backgroundGuids, makeupGuids, totalCount))).toList()
                .observeOn(Schedulers.computation()).flatMapObservable(SkuDownloadMapper.create(this, cancelable, finishedCount, progressCallback, maximum, totalCount)).toList()
                .flatMapObservable(SkuPriceFunction.create(this, cancelable, maximum, progressCallback)).ignoreElements().andThen(ProductMappingUtility.fetchAllMappings(types).ignoreElements()).doOnComplete(SkuMapAction.create(progressCallback, messageDigests));
    }

    /**
     * Adds argument checks and an end log to syncServerByProtocol. The log runs on completion and
     * on error (doOnTerminate), but not on dispose.
     */
    @NonNull
    private Completable syncServerInternal(@NonNull List<String> types, @NonNull DownloadTaskCancelable cancelable,
                     @NonNull ProgressListener progressCallback) {

        // These checks throw NullPointerException at call time, on the caller's thread, rather
        // than as an error inside the returned Completable.
        Objects.requireNonNull(cancelable, "cancelable can't be null");
        Objects.requireNonNull(progressCallback, "progressCallback can't be null");

        Logger2.i(TAG, "[syncServerInternal] start. skuTypes=" + types);
        return syncServerByProtocol(types, cancelable, progressCallback).doOnTerminate(() -> Logger2.i(TAG, "[syncServerInternal] end"));
    }

    static Map<String, String> querySkuList(@NonNull List<String> productGuids) {
        return ProductMappingUtility.buildIdMap(productGuids);
    }

    /**
     * Pairs each guid with the guid it maps to. With mapping on, one table is built on the
     * computation scheduler and then used for every guid. With mapping off, each guid pairs with
     * itself, in input order; for example "p1" gives ("p1", "p1").
     */
    @NonNull
    private static Observable<Pair<String, String>> toGuidPairs(@NonNull List<String> productGuids, boolean getMapping) {
        if (getMapping) {
            return Single.fromCallable((Callable<Map<String, String>>) SkuListCallable3.create(productGuids))
                    .subscribeOn(Schedulers.computation())
                    .toObservable()
                    // A guid with no mapping is paired with the unavailable marker.
                    .flatMap((Function<Map<String, String>, Observable<Pair<String, String>>>) SkuMapFunction.create(productGuids));
        } else {
            return Observable.fromIterable(productGuids)
                    .map(guid -> Pair.create(guid, guid));
        }
    }

    /**
     * Emits one pair per input guid, in input order, by looking each guid up in the given table.
     */
    static Observable<Pair<String, String>> buildSkuList(List<String> productGuids, Map<String, String> table) {
        return Observable.fromIterable(productGuids)
                .map((Function<String, Pair<String, String>>) SkuMapLookupFunction.create(table));
    }

    /**
     * A guid missing from the table pairs with the literal "N/A" instead of null. Example: with
     * table {a -> x}, guid a gives (a, x) and guid b gives (b, "N/A").
     */
    static Pair<String, String> mapSkuGuid(@NonNull Map<String, String> table, @NonNull String guid) {
        return Pair.create(guid, table.containsKey(guid) ? table.get(guid) : "N/A");
    }

    /**
     * Turns guid pairs into stored products and drops the absent ones. onErrorReturn ends the
     * stream on the first error with an absent value, which is then filtered out. The subscriber
     * therefore gets the products built before the failure and never sees an error.
     */
    private Observable<ProductInfo> getProductInfos(
            @NonNull List<String> productGuids, boolean getMapping) {

        return toGuidPairs(productGuids, getMapping)
                .subscribeOn(Schedulers.computation())
                .map((Function<Pair<String, String>, Optional<ProductInfo>>) SkuPairFunction4.create(this, getMapping))
                .onErrorReturn(t -> {
                    Logger2.e(TAG, "[getProductInfos] failed", t);
                    return Optional.<ProductInfo>absent();
                })
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

    /**
     * getAndSet makes the swap atomic. When two syncs start together, each cancels at most the
     * task it replaced, and the newer one stays registered.
     */
    private void setupLastTaskCancelable(@NonNull Cancelable newCancelable) {
        final Cancelable lastCancelable = this.lastCancelable.getAndSet(newCancelable);
        // Null on the first sync, or after the previous sync ended through endTask.
        if (lastCancelable == null) { // may be null
            return;
        }
        Logger2.i(TAG, "[setupLastTaskCancelable] cancelable \"" + lastCancelable + "\" canceled!");
        lastCancelable.cancel();
    }

    /**
     * Ties a task's cancel to release. While an instance exists, the cancel runs when its
     * disposables are disposed. With no instance, the task is canceled at once, so it cannot run
     * past a release.
     */
    static void cancelOnReleased(@NonNull Cancelable cancelable) {
        final SkuHandler hd = getInstance();
        if (hd != null) {
            Logger2.i(TAG, "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
            // If the CompositeDisposable was already disposed, RxJava disposes this wrapper at
            // once, and that also runs the cancel.
            hd.disposables.add(Disposables.fromRunnable(cancelable::cancel));
            return;
        }
        // Already released. We should ensure the new cancelable is canceled.
        Logger2.i(TAG, "[cancelOnReleased] cancelable \"" + cancelable + "\" cancel directly");
        cancelable.cancel();
    }

    /**
     * Asks for the background SKU tree with the stored background digest. The result is (status,
     * digest to store, guids). A 304 keeps the sent digest and returns no guids; any other status
     * takes both the digest and the guids from the response body.
     */
    static Single<Triple<Integer, String, Set<String>>> getBackgroundIds() {
        final String featureType = FeatureType.BACKGROUND.toString();
        final String messageDigest = MessageDigestStore.get(featureType);

        return new SkuRequest(featureType, "44.0", messageDigest).createObservable()
                .map(response -> {
                    // 304: the stored background tree is current, so no guids come back.
                    if (response.getStatusCode() == 304) {
                        return new Triple<>(response.getStatusCode(), messageDigest, Collections.<String>emptySet());
                    }
                    Logger2.i(TAG, "[getBackgroundIds] featureType=" + featureType + ", status=" + response.getStatusCode());
                    // The guids are copied into a new HashSet, so a guid listed twice by the
                    // server appears once.
                    return new Triple<>(response.getStatusCode(), response.getResult().getMessageDigest(),
                            (Set<String>) new HashSet<>(response.getResult().getSkuGuids()));
                });
    }

    /**
     * Checks the types one after another (concatMapSingle) and answers true as soon as any
     * response is not 304. contains(true) disposes upstream on the first match, so later types are
     * never requested. An empty list answers false, and any request error fails the whole Single.
     */
    static Single<Boolean> checkSkuTreeNeedToUpdate(@NonNull Iterable<String> featureTypes) {
        // The server answers 304 when the stored digest of a type is current.
        return Observable.fromIterable(featureTypes).subscribeOn(Schedulers.computation())
                .concatMapSingle(type -> new SkuDigestRequest(type, MessageDigestStore.get(type)).createObservable()
                        .map(response -> response.getStatusCode() != 304))
                .contains(true).doOnSuccess(BooleanResultConsumer.getInstance());
    }

    /**
     * Only logs the answer, under the checkSkuTreeNeedToUpdate tag.
     */
    static void handleFlag(Boolean needToUpdate) {
        Logger2.i(TAG, "[checkSkuTreeNeedToUpdate] needToUpdate=" + needToUpdate);
    }

    /**
     * Returns the SKU guids a product's mask allows. When no mask row is stored the set is empty,
     * and callers treat it like any other allowed set (so no SKU of the product is listed).
     */
    static Set<String> getProductMaskSkuGuids(@NonNull String productGuid) {
        // Two reads: first whether a mask row exists, then its detail rows. A mask with no detail
        // rows also yields an empty set.
        if (ProductMaskInfoDao.INSTANCE.findByProductGuid(YMKDatabase.getReadableDatabase2(), productGuid).isPresent()) {
            List<String> skuGuids = ProductMaskDetailDao.INSTANCE.getSkuGuids(YMKDatabase.getReadableDatabase2(),
                    productGuid);
            return new HashSet<>(skuGuids);
        } else {
            // No product mask is stored for this product.
            return Collections.emptySet();
        }
    }

    /**
     * The ProductInfo is built first so its SKUs can refer to it, and the SKUs are added
     * afterwards. productGuid becomes the info's guid, while the entity supplies the stored data.
     */
    @NonNull
    ProductInfo createProductInfo(
            @NonNull BeautyMode beautyMode, @NonNull String productGuid,
            @NonNull SkuEntity product, boolean getMapping) {

        final ProductInfo productInfo = new ProductInfo(beautyMode, productGuid, product, imageSource);
        productInfo.addSkus(createSkuInfos(productInfo, getMapping));
        return productInfo;
    }

    /**
     * @return the table as key: product guid, value: the product info
     */
    @WorkerThread
    final Map<String, ProductInfo> queryProductInfos(@NonNull Collection<String> productGuids, boolean useMapping) {
        // Must run off the main thread, because the chain below is awaited with blockingGet.
        ErrorReporter.check();

        // Duplicates are removed first, so [a, a, b] queries [a, b]. Because getProductInfos
        // swallows errors, a failure gives a partial map, not an exception.
        return (Map) getProductInfos(new ArrayList<>(new HashSet<>(productGuids)), useMapping)
                .collectInto(new ConcurrentHashMap<String, ProductInfo>(), SkuMapAccumulator2.getInstance())
                .blockingGet();
    }

    /**
     * Keyed by the info's guid. A later product with the same guid replaces the earlier one.
     */
    static void accumulateProduct(Map<String, ProductInfo> table, ProductInfo productInfo) {
        table.put(productInfo.guid, productInfo);
    }

    /**
     * Looks up the products of the given item rows in one query and builds each product once. It
     * then makes one SkuInfo per row that its product's mask allows. A row's getSkuGuid is its
     * product guid: that value builds the query list and is the key used to find the product
     * below.
     */
    final ImmutableList<SkuInfo> getSkuInfos(@NonNull List<SkuItem> skus,
                            @NonNull Map<String, String> originalToMappedProductGuidTable,
                            @NonNull Map<String, String> originalGuidToMappedGuidTable, boolean useMapping) {

        // Both collections block on the calling thread. The guid list repeats a product guid when
        // several rows share that product.
        final List<String> productGuids = (List<String>) Observable.fromIterable(skus)
                .map(SkuItem::getSkuGuid).toList().blockingGet();
        final Map<String, ProductInfo> productTable = (Map<String, ProductInfo>) Observable.fromIterable(ProductDao
                .queryByGuids(YMKDatabase.getReadableDatabase2(), productGuids, false))
                .collectInto(new HashMap<>(), SkuMapBiConsumer2.create(this, useMapping, originalToMappedProductGuidTable)).blockingGet();

        final ImmutableList.Builder<SkuInfo> skuInfos = ImmutableList.builder();
        for (final SkuItem sku : skus) {
            final ProductInfo productInfo = productTable.get(sku.getSkuGuid());
            // This relies on every row's product being stored. The assert checks that only when
            // assertions are enabled.
            assert productInfo != null;

            // The mask is read once per row, so rows of the same product repeat the same two
            // reads.
            final Set<String> allowedSkuGuids = getProductMaskSkuGuids(productInfo.guid);

            // In mapping mode the shown id comes from the caller's table, which is keyed by stored
            // item guid. A row missing from that table gets null.
            final String mappedSkuGuid = useMapping ? originalGuidToMappedGuidTable.get(sku.getItemGuid())
                    : sku.getItemGuid();
            // Like createSkuInfos, the mask test uses the stored item guid, not the mapped one.
            if (!allowedSkuGuids.contains(sku.getItemGuid())) {
                Logger2.i(TAG, "[getSkuInfos] Filter out SKU by product mask. skuGuid=" + sku.getItemGuid());
                continue;
            }

            skuInfos.add(SkuInfo.create(productInfo, mappedSkuGuid, sku));
        }
        return skuInfos.build();
    }

    /**
     * The callback fires once with the combined answer. The deferred start means the tree requests
     * begin only on subscription, on the computation scheduler.
     */
    public final void checkNeedToUpdate(@NonNull CheckNeedToUpdateCallback callback) {
        Objects.requireNonNull(callback, "callback can't be null");

        final CheckNeedToUpdateCallback wrappedCallback = Proxies.createProxy(CheckNeedToUpdateCallback.class, callback);
        Logger2.i(TAG, "[checkNeedToUpdate] start");

        // Runs on the computation scheduler and reports on the main thread; disposing on release
        // drops a pending answer.
        // The SKU tree is checked first, then the product masks; the first that needs it answers.
        final Disposable d = (Single.defer((Callable<Single<Boolean>>) SkuDefaultCallable.getInstance())
                .flatMap(need -> need ? Single.just(true) : ProductMaskHelper.checkNeedToUpdate())
                .flatMap(need -> {
                    // Logs inside a flatMap that passes the same value on, so the log runs before
                    // the switch to the main thread.
                    Logger2.i(TAG, "[checkNeedToUpdate] end, needToUpdate=" + need);
                    return Single.just(need);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(wrappedCallback::onSuccess, CheckUpdateErrorConsumer3.create(wrappedCallback));
        disposables.add(d);
    }

    /**
     * Tree check over every feature type SkuManager lists.
     */
    static Single<Boolean> access$20200() {
        return checkSkuTreeNeedToUpdate(SkuManager.getFeatureTypes());
    }

    /**
     * Error path: logs the failure, then reports it through the proxied callback.
     */
    static void access$15900(CheckNeedToUpdateCallback wrappedCallback, Throwable t) {
        Logger2.e(TAG, "[checkNeedToUpdate] failed", t);
        wrappedCallback.onFailure(t);
    }

    /**
     * A true answer from the tree check skips the mask check. Otherwise only the masks of the
     * effect's single feature type are checked.
     */
    static Single<Boolean> checkEffect(PerfectEffect effect, Boolean need) {
        return need ? Single.just(true)
                : ProductMaskHelper.checkNeedToUpdateForTypes(Collections.singletonList(effect.beautyMode.getFeatureType().toString()));
    }

    /**
     * The same two-step check as checkNeedToUpdate, narrowed to the one feature type of the
     * effect. The feature type string is computed on the caller's thread while the chain is built.
     */
    public final void checkNeedToUpdateByEffect(@NonNull PerfectEffect effect, @NonNull CheckNeedToUpdateCallback callback) {
        Objects.requireNonNull(effect, "effect can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final CheckNeedToUpdateCallback wrappedCallback = Proxies.createProxy(CheckNeedToUpdateCallback.class, callback);
        Logger2.i(TAG, "[checkNeedToUpdateByEffect] start");
        final Disposable d = Single
                .defer((Callable<Single<Boolean>>) EffectLookupCallable.create(effect, effect.beautyMode.getFeatureType().toString()))
                .subscribeOn(Schedulers.computation())
                .flatMap((Function<Boolean, Single<Boolean>>) EffectBooleanFunction.create(effect))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheckNeedToUpdateConsumer.create(wrappedCallback), CheckUpdateErrorConsumer2.create(wrappedCallback));
        disposables.add(d);
    }

    static void notifyNeedToUpdate(@NonNull CheckNeedToUpdateCallback wrappedCallback, Boolean needToUpdate) {
        wrappedCallback.onSuccess(needToUpdate);
    }

    static void notifyCheckError(@NonNull CheckNeedToUpdateCallback wrappedCallback, @NonNull Throwable t) {
        Logger2.e(TAG, "[checkNeedToUpdateByEffect] failed", t);
        wrappedCallback.onFailure(t);
    }

    /**
     * Sends all requested guids, mapped first, in one request, then grades each returned product
     * against its stored copy. Any failure reaches the callback's onFailure.
     */
    public final void checkNeedToUpdateWithGuids(@NonNull List<String> skuGuids,
                                                 @NonNull CheckNeedToUpdateWithGuidsCallback callback) {

        Objects.requireNonNull(skuGuids, "skuGUIDs can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final CheckNeedToUpdateWithGuidsCallback wrappedCallback = Proxies.createProxy(CheckNeedToUpdateWithGuidsCallback.class, callback);
        Logger2.i(TAG, "[checkNeedToUpdateWithGuids] start, size=" + skuGuids.size());

        // statusTable is keyed by the caller's guid. The original-to-mapped table is filled as
        // pairs pass through the map step. toList drains every pair before the request, so the
        // table is complete when products are graded.
        final ConcurrentHashMap<String, MakeupItemStatus> statusTable = new ConcurrentHashMap<>();
        final ConcurrentHashMap<String, String> originalGuidToMappedGuidTable = new ConcurrentHashMap<>();
        final Disposable d = toGuidPairs(skuGuids, PerfectLib.configuration
                .mappingMode)
                .subscribeOn(Schedulers.computation())
                .map((Function<Pair<String, String>, String>) PairMapFunction.create(originalGuidToMappedGuidTable))
                .toList().flatMap(guids -> new SkuGuidsRequest(guids).createObservable())
                .flatMapObservable(response -> Observable.fromIterable(response.getProducts()))
                .map(product -> {
                    // A product never downloaded, or stored before the server's last change, is
                    // outdated. The table is keyed by the caller's guid, the response by the mapped one.
                    final List<SkuEntity> stored = ProductDao.queryByGuids(YMKDatabase.getReadableDatabase2(),
                            Collections.singletonList(product.getGuid()), false);
                    // Example: stored lastModified 200 against server 150 gives UPDATED, and equal
                    // values also give UPDATED. Stored 100 against server 150, or no stored row,
                    // gives OUTDATED.
                    final MakeupItemStatus itemStatus = !stored.isEmpty() && stored.get(0).getLastModified() >= product.getLastModified()
                            ? MakeupItemStatus.UPDATED : MakeupItemStatus.OUTDATED;
                    // A linear scan per product, so every caller guid mapped to the same product
                    // gets that product's status.
                    for (final Map.Entry<String, String> entry : originalGuidToMappedGuidTable.entrySet()) {
                        if (entry.getValue().equals(product.getGuid())) {
                            statusTable.put(entry.getKey(), itemStatus);
                        }
                    }
                    return itemStatus;
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statuses -> {
                    // A requested guid the server did not report is not found.
                    for (final String guid : skuGuids) {
                        // putIfAbsent keeps every status set above. This runs on the main thread
                        // after all returned products were graded.
                        statusTable.putIfAbsent(guid, MakeupItemStatus.NOT_FOUND);
                    }
                    Logger2.i(TAG, "[checkNeedToUpdateWithGuids] end, size=" + statusTable.size());
                    wrappedCallback.onSuccess(statusTable);
                }, CheckUpdateErrorConsumer4.create(wrappedCallback));
        disposables.add(d);
    }

    static void handleCheckUpdateError(CheckNeedToUpdateWithGuidsCallback wrappedCallback, Throwable t) {
        Logger2.e(TAG, "[checkNeedToUpdateWithGuids] failed", t);
        wrappedCallback.onFailure(t);
    }

    /**
     * Asks the server about the SKU sets in batches of 30. The batch requests run concurrently
     * under flatMap, and the answers are gathered by set id before each requested guid is graded.
     * Example: 65 guids give batches of 30, 30 and 5, so three requests.
     */
    public final void checkNeedToUpdateWithDalveTroGuids(@NonNull List<String> dalveTroGuids,
                                                       @NonNull CheckNeedToUpdateWithGuidsCallback callback) {
        Objects.requireNonNull(dalveTroGuids, "dalveTroGUIDs can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final CheckNeedToUpdateWithGuidsCallback wrappedCallback = Proxies.createProxy(CheckNeedToUpdateWithGuidsCallback.class, callback);
        Logger2.i(TAG, "[checkNeedToUpdateWithDalveTroGuids] start, size=" + dalveTroGuids.size());

        // Copied, so a later change to the caller's list does not change what is checked.
        final ImmutableList<String> mDalveTroGuids = ImmutableList.copyOf(dalveTroGuids);
        final ConcurrentHashMap<String, MakeupItemStatus> statusTable = new ConcurrentHashMap<>();
        final ConcurrentHashMap skuMetadataTable = new ConcurrentHashMap<>();
        final Disposable d = Observable.fromIterable(mDalveTroGuids).buffer(30)
                .flatMap(batch -> new DalveTroGuidsRequest(batch).createObservable().flattenAsObservable(DalveTroResponse::getDalveTroInfos))
                .collectInto(new ConcurrentHashMap<String, DalveTroResponse.DalveTroInfo>(), (table, info) -> table.put(info.dalveTroId, info))
                .flatMap((Function<ConcurrentHashMap<String, DalveTroResponse.DalveTroInfo>, Single<Map<String, MakeupItemStatus>>>) SkuMapFunction5.create(mDalveTroGuids, statusTable, skuMetadataTable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuGuidsCallbackConsumer.create(statusTable, wrappedCallback), CheckNeedToUpdateErrorConsumer.create(wrappedCallback));
        disposables.add(d);
    }

    /**
     * Success delivery for the SKU set check: logs the table size, then hands over the table.
     */
    static void checkNeedToUpdate(Map<String, MakeupItemStatus> statusTable, CheckNeedToUpdateWithGuidsCallback wrappedCallback) {
        Logger2.i(TAG, "[checkNeedToUpdateWithDalveTroGuids] end, size=" + statusTable.size());
        wrappedCallback.onSuccess(statusTable);
    }

    static void access$16300(CheckNeedToUpdateWithGuidsCallback wrappedCallback, Throwable t) {
        Logger2.e(TAG, "[checkNeedToUpdateWithDalveTroGuids] failed", t);
        wrappedCallback.onFailure(t);
    }

    /**
     * The terminate action built from the proxied callback runs on the main thread after success
     * or failure, before the end or failure log. It does not run if the task is disposed first.
     */
    public final void clearAll(@NonNull ClearCallback clearCallback) {
        Objects.requireNonNull(clearCallback, "clearCallback can't be null");

        final ClearCallback wrappedCallback = Proxies.createProxy(ClearCallback.class, clearCallback);
        Logger2.i(TAG, "[clearAll] start");
        final Disposable d = clearAllCompletable().observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(SkuClearRunnable.create(wrappedCallback)).subscribe(() -> Logger2.i(TAG, "[clearAll] end"),
                        t -> Logger2.e(TAG, "[clearAll] failed", t));
        disposables.add(d);
    }

    /**
     * Deletes each guid's cache in turn on the computation scheduler. doFinally runs the
     * completion action after success, error or dispose alike. An exception from one deletion
     * stops the rest of the guids.
     */
    public final void deleteProducts(@NonNull List<String> productGuids,
                                     @NonNull DeleteProductsCallback deleteProductsCallback) {
        Objects.requireNonNull(productGuids, "productGUIDs can't be null");
        Objects.requireNonNull(deleteProductsCallback, "callback can't be null");

        final DeleteProductsCallback wrappedCallback = Proxies.createProxy(DeleteProductsCallback.class, deleteProductsCallback);
        Logger2.i(TAG, "[deleteProducts] start, size=" + productGuids.size());
        final Disposable d = Observable.fromIterable(productGuids).subscribeOn(Schedulers.computation())
                .map(guid -> {
                    CacheCleaner.deleteById(guid, true);
                    return guid;
                })
                .toList().observeOn(AndroidSchedulers.mainThread())
                .doFinally(DeleteCompleteAction.create(wrappedCallback)).subscribe(SkuNoopConsumer.getInstance(),
                        t -> Logger2.e(TAG, "[deleteProducts] failed", t));
        disposables.add(d);
    }

    static void access$12200() {
        Logger2.i(TAG, "[deleteProducts] end");
    }

    /**
     * Same pattern as deleteProducts, except that the deletions run inside one callable on the
     * computation scheduler.
     */
    public final void deleteSkuSets(@NonNull List<String> dalveTroGuids, @NonNull DeleteSkuSetsCallback callback) {
        Objects.requireNonNull(dalveTroGuids, "dalveTroGUIDs can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final DeleteSkuSetsCallback wrappedCallback = Proxies.createProxy(DeleteSkuSetsCallback.class, callback);
        Logger2.i(TAG, "[deleteSkuSets] start, size=" + dalveTroGuids.size());
        final Disposable d = Single.fromCallable((Callable<List<String>>) SkuListCallable2.create(dalveTroGuids))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(DeleteSkuSetsAction.create(wrappedCallback))
                .subscribe(SkuCompleteConsumer.getInstance(), t -> Logger2.e(TAG, "[deleteSkuSets] failed", t));
        disposables.add(d);
    }

    /**
     * Deletes the cache entry of each guid in order and returns the same list. An exception stops
     * at that guid.
     */
    static List<String> fetchDalveTroList(List<String> dalveTroGuids) {
        for (final String guid : dalveTroGuids) {
            CacheCleaner.deleteById(guid, true);
        }
        return dalveTroGuids;
    }

    static void access$15100() {
        Logger2.i(TAG, "[deleteSkuSets] end");
    }

    /**
     * Floating division: 3 of 12 gives 0.25, and 0 of 0 gives NaN.
     */
    static void countSku(ProgressListener progressCallback, AtomicInteger finished, int total) {
        progressCallback.onProgress((double) finished.get() / total);
    }

    /**
     * Downloads the given products and reports per-guid results. The returned cancelable stops the
     * downloads, and release cancels it too.
     */
    public final Cancelable downloadProducts(@NonNull List<String> productGuids,
                                             @NonNull DownloadProductsCallback callback) {
        Objects.requireNonNull(productGuids, "productGUIDs can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final DownloadProductsCallback wrappedCallback = Proxies.createProxy(DownloadProductsCallback.class, callback);
        Logger2.i(TAG, "[downloadProducts] start, size=" + productGuids.size());

        // An empty list finishes at once on the main thread and returns the no-op cancelable, so
        // no task is registered or tied to release.
        if (productGuids.isEmpty()) {
            Logger2.i(TAG, "[downloadProducts] product GUID list is empty.");
            AppRuntime.postToMain(DownloadProductsTask.create(wrappedCallback));
            return DownloadTaskCancelable.NOP;
        }
        final DownloadTaskCancelable cancelable = new DownloadTaskCancelable("downloadProducts");
        // Tied to release before any work starts.
        cancelOnReleased(cancelable);

        final Disposable d;
        final boolean mappingMode = PerfectLib.configuration.mappingMode;
        // Progress is reported through the caller's raw callback, while the final result goes
        // through the proxy.
        final ProgressListener progressCallback = DownloadProgressListener.create(callback);

        Objects.requireNonNull(progressCallback, "progressCallback can't be null");
        Logger2.i(TAG, "[downloadProductsInternal] start. skuGUIDs=" + productGuids);
        Logger2.i(TAG, "[downloadProductsByProtocol] start");

        // Duplicates are removed: [a, b, a] gives total 2, and each result map holds at most 2
        // keys.
        final Set<String> originalGuidSet = new HashSet<>(productGuids);
        Logger2.i(TAG, "[downloadProductsByProtocol] skuGUIDs size=" + productGuids.size()
                + ", after filter duplicate element size=" + originalGuidSet.size());

        final ConcurrentHashMap<String, ProductInfo> productTable = new ConcurrentHashMap<>();
        final ConcurrentHashMap<String, Throwable> errorTable = new ConcurrentHashMap<>();
        final int total = originalGuidSet.size();
        final AtomicInteger finished = new AtomicInteger();

        // Posted to the main thread before the download chain is subscribed.
        AppRuntime.postToMain(SkuCountRunnable4.create(progressCallback, finished, total));
        // The pairs are collected into an original-to-mapped table. The map step then turns that
        // table into the work left, given the guid set, counter and error table for guids that
        // cannot be mapped. The work is split into batches of 30 handled concurrently against the
        // shared tables, and the tables are finally combined into one pair. onErrorReturn turns a
        // failure into the tables as they stand. Example: 65 unique guids, 5 of them unmapped,
        // leave 60 to download in two batches.
        d = toGuidPairs(Lists.newArrayList(originalGuidSet), mappingMode)
                .subscribeOn(Schedulers.computation())
                .collectInto(new ConcurrentHashMap<String, String>(), (io.reactivex.functions.BiConsumer<ConcurrentHashMap<String, String>, Pair<String, String>>) MapPairConsumer.getInstance())
                .map((Function<ConcurrentHashMap<String, String>, Iterable<Object>>) SkuMapLoadFunction.of(originalGuidSet, finished, errorTable, progressCallback, total))
                .flattenAsObservable(guids -> guids).buffer(30).flatMap((Function<List<Object>, Observable<Object>>) SkuCollectionFunction.create(this, productTable, mappingMode, finished, progressCallback, total, cancelable, errorTable))
                .toList()
                .map((Function<List<Object>, Pair<Map<String, ProductInfo>, Map<String, Throwable>>>) SkuMapCombiner.create(productTable, errorTable))
                .onErrorReturn((Function<Throwable, Pair<Map<String, ProductInfo>, Map<String, Throwable>>>) SkuErrorCombiner.create(productTable, errorTable))
                .doOnError(t -> Logger2.e(TAG, "[downloadProducts] failed", t))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadProductsConsumer.create(wrappedCallback), t -> Logger2.e(TAG, "[downloadProducts] callback failed", t));
        disposables.add(d);
        return cancelable;
    }

    /**
     * A later pair with the same original guid overwrites the earlier one.
     */
    static void putPair(@NonNull Map<String, String> table, @NonNull Pair<String, String> pair) {
        table.put(pair.first, pair.second);
    }

    /**
     * Downloads the given SKU sets and reports, per id, the resolved set infos or an error. The
     * returned cancelable stops the work, and release cancels it too.
     */
    public final Cancelable downloadSkuSets(@NonNull List<String> dalveTroGuids,
                                            @NonNull DownloadSkuSetsCallback callback) {
        Objects.requireNonNull(dalveTroGuids, "dalveTroGUIDs can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final DownloadSkuSetsCallback wrappedCallback = Proxies.createProxy(DownloadSkuSetsCallback.class, callback);
        Logger2.i(TAG, "[downloadSkuSets] start, size=" + dalveTroGuids.size());

        // An empty list finishes at once on the main thread with the no-op cancelable.
        if (dalveTroGuids.isEmpty()) {
            Logger2.i(TAG, "[downloadSkuSets] SKU set GUID list is empty.");
            AppRuntime.postToMain(SkuSetsRunnable.create(wrappedCallback));
            return DownloadTaskCancelable.NOP;
        }
        final DownloadTaskCancelable cancelable = new DownloadTaskCancelable("downloadSkuSets");
        cancelOnReleased(cancelable);
        final boolean mappingMode = PerfectLib.configuration.mappingMode;
        // Shared result tables filled by the batch step. total counts the list as given,
        // duplicates included.
        final ConcurrentHashMap<String, List<DalveTroInfo>> downloads = new ConcurrentHashMap<>();
        final ConcurrentHashMap<String, Throwable> errors = new ConcurrentHashMap<>();
        final int total = dalveTroGuids.size();
        final AtomicInteger index = new AtomicInteger();

        // The ids are parsed, gathered into one list and handed to the set mapper with the shared
        // tables and counter. doFinally runs the completion task built from the tables on the main
        // thread whether the chain completes, fails or is disposed, so the caller gets the tables
        // in every case.
        final Disposable d = Observable.fromIterable(ImmutableList.copyOf(dalveTroGuids))
                .subscribeOn(Schedulers.computation())
                .map((Function<String, Object>) ParseStringFunction.get()).toList()
                .flatMapObservable((Function<List<Object>, Observable<Object>>) SkuSetsListMapper.create(this, errors, callback, index, total, cancelable, mappingMode, downloads))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(DownloadSkuSetsTask.create(wrappedCallback, downloads, errors))
                .subscribe(SkuHandlerCompletionConsumer.getInstance(), t -> Logger2.e(TAG, "[downloadSkuSets] failed", t));
        disposables.add(d);
        // The starting progress, before any SKU set is done.
        AppRuntime.postToMain(() -> callback.progress(0));
        return cancelable;
    }

    /**
     * Empty-list result: both maps empty, delivered through onSkuSetsReady so the end log still
     * runs.
     */
    static void notifySkuSetsDownloaded(@NonNull DownloadSkuSetsCallback callback) {
        onSkuSetsReady(callback, Collections.<String, List<DalveTroInfo>>emptyMap(),
                Collections.<String, Throwable>emptyMap());
    }

    static void onCompletion() {
        Logger2.i(TAG, "[downloadSkuSets] all done");
    }

    /**
     * The background effect reads stored backgrounds; any other effect reads the stored products
     * of its feature type. status starts as OK and may turn into MAPPING_INCOMPLETE during
     * conversion. doOnSuccess runs before the success consumer, so the stored status is current
     * when the list arrives.
     */
    public final void getListByEffect(@NonNull PerfectEffect effect, @NonNull GetListCallback callback) {
        Objects.requireNonNull(effect, "effect can not be null");
        Objects.requireNonNull(callback, "callback can not be null");

        final GetListCallback wrappedCallback = Proxies.createProxy(GetListCallback.class, callback);
        Logger2.i(TAG, "[getListByEffect] start, effect=" + effect);
        final boolean mappingMode = PerfectLib.configuration.mappingMode;
        final AtomicReference<ListStatus> status = new AtomicReference<>(ListStatus.OK);

        final Single downloader =
                (effect == PerfectEffect.BACKGROUND) ?
                        Single.fromCallable(SkuListCallable.getInstance())
                                .subscribeOn(Schedulers.computation()).compose(SkuSubscriptionFactory.create(this, mappingMode, status)) :
                        Single.fromCallable(PerfectEffectCallable.create(effect)).subscribeOn(Schedulers.computation()).compose(transformMetadataToInfo(effect, mappingMode, status));
        final Disposable d = downloader.observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(SkuEffectConsumer.create(this, effect, status))
                .subscribe(SkuListConsumer.create(effect, wrappedCallback), SkuErrorConsumer.create(wrappedCallback));
        disposables.add(d);
    }

    /**
     * Blocking read of the stored backgrounds.
     */
    static List<BackgroundInfo> fetchSkuList() {
        return BackgroundInfoDao.INSTANCE.getBackgrounds(YMKDatabase.getReadableDatabase2(), true);
    }

    /**
     * An effect that has never been listed, with no entry, reads as OK.
     */
    public final ListStatus getListStatusByEffect(@NonNull PerfectEffect effect) {
        Logger2.i(TAG, "[getListStatusByEffect] start");
        ListStatus listStatus = listStatusMap.get(effect);
        if (listStatus != null) {
            Logger2.i(TAG, "[getListStatusByEffect] end. status=" + listStatus);
        } else {
            Logger2.i(TAG, "[getListStatusByEffect] end. status ok.");
            listStatus = ListStatus.OK;
        }
        return listStatus;
    }

    /**
     * Unlike queryProductInfos, this does not remove duplicates. Because getProductInfos swallows
     * errors, the list may be partial.
     */
    public final void getProductInfosWithGuids(@NonNull List<String> productGuids,
                                               @NonNull GetProductInfosWithGuidsCallback callback) {
        Objects.requireNonNull(productGuids, "productGuids can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final GetProductInfosWithGuidsCallback wrappedCallback = Proxies.createProxy(GetProductInfosWithGuidsCallback.class, callback);
        Logger2.i(TAG, "[getProductInfosWithGuids] start, size=" + productGuids.size());
        final boolean mappingMode = PerfectLib.configuration.mappingMode;
        final Disposable d = getProductInfos(productGuids, mappingMode)
                .toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductInfosConsumer.of(wrappedCallback), ProductInfosErrorConsumer.of(wrappedCallback));
        disposables.add(d);
    }

    /**
     * The guid list is copied, and the whole lookup runs in one callable on the computation
     * scheduler.
     */
    public final void getSkuInfosWithGuids(@NonNull List<String> skuGuids,
                                           @NonNull GetSkuInfosWithGuidsCallback callback) {
        Objects.requireNonNull(skuGuids, "skuGuids can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final GetSkuInfosWithGuidsCallback wrappedCallback = Proxies.createProxy(GetSkuInfosWithGuidsCallback.class, callback);
        final ImmutableList<String> productGuids = ImmutableList.copyOf(skuGuids);

        Logger2.i(TAG, "[getSkuInfosWithGuids] start, size=" + productGuids.size());
        final boolean mappingMode = PerfectLib.configuration.mappingMode;
        final Disposable d = Single.fromCallable(SkuCallable3.create(this, mappingMode, productGuids))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuInfosConsumer2.create(wrappedCallback), SkuInfosErrorConsumer.create(wrappedCallback));
        disposables.add(d);
    }

    /**
     * The stored records are read on the computation scheduler. All infos are delivered in one
     * list on the main thread.
     */
    public final void getDalveTroInfosWithGuids(@NonNull List<String> dalveTroGuids,
                                              @NonNull GetDalveTroInfosWithGuidsCallback callback) {
        Objects.requireNonNull(dalveTroGuids, "dalveTroGUIDs can't be null");
        Objects.requireNonNull(callback, "callback can't be null");

        final GetDalveTroInfosWithGuidsCallback wrappedCallback = Proxies.createProxy(GetDalveTroInfosWithGuidsCallback.class, callback);
        Logger2.i(TAG, "[getDalveTroInfosWithGuids] start, size=" + dalveTroGuids.size());
        final boolean mappingMode = PerfectLib.configuration.mappingMode;
        final Disposable d = Observable.fromIterable(ImmutableList.copyOf(dalveTroGuids))
                .subscribeOn(Schedulers.computation())
                // A SKU set's guid is its category's (supported pattern or wearing style) guid; the stored set is the
                // one its suffix-less id names. A guid whose set or category is not stored gives nothing.
                .map(guid -> Pair.create(guid, DalveTroTemplates.Loader.queryById(DalveTroManager.stripSuffix(guid))))
                .flatMap((Function<Pair<String, List<DalveTroRecord>>, Observable<DalveTroInfo>>) SkuPairFunction.create(mappingMode))
                .toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuInfosConsumer.create(wrappedCallback), DalveTroInfoErrorConsumer.create(wrappedCallback));
        disposables.add(d);
    }

    /**
     * stored.first is the caller's full guid. It is passed along with each stored record of the
     * stripped id.
     */
    static Observable<DalveTroInfo> processSkuPair(boolean mappingMode, @NonNull Pair<String, List<DalveTroRecord>> stored) {
        return Observable.fromIterable(stored.second).flatMap(DalveTroFunction2.create(mappingMode, stored.first));
    }

    /**
     * Keeps only the categories whose key equals the guid. Example: categories (g1, …) and (g2, …)
     * with guid g2 give one info.
     */
    static Observable<DalveTroInfo> getDalveTroGroups(boolean mappingMode, String guid, DalveTroRecord record) {
        return Observable.fromIterable(DalveTroInfo.getItemsByCategory(record, mappingMode))
                .filter(category -> guid.equals(category.first))
                .map((Function<Pair<String, List<DalveTroItemInfo>>, DalveTroInfo>) DalveTroPairMapper.create(record));
    }

    /**
     * Builds one set info from a record and one (category key, items) pair.
     */
    static DalveTroInfo mapDalveTroPair(DalveTroRecord record, Pair<String, List<DalveTroItemInfo>> category) {
        return new DalveTroInfo(record, category.first, category.second);
    }

    /**
     * Lists the SKU sets of every stored record of the effect's feature type, in one list on the
     * main thread. Any error goes to onFailure instead.
     */
    public final void getDalveTroListByEffect(@NonNull PerfectEffect effect,
                                            @NonNull GetDalveTroListCallback callback) {
        Objects.requireNonNull(effect, "effect can not be null");
        Objects.requireNonNull(callback, "callback can not be null");

        final GetDalveTroListCallback wrappedCallback = Proxies.createProxy(GetDalveTroListCallback.class, callback);
        Logger2.i(TAG, "[getDalveTroListByEffect] start");
        final boolean mappingMode = PerfectLib.configuration.mappingMode;

        final Disposable d = DalveTroTemplates.Loader.queryByFeatureType(effect.beautyMode.getFeatureType().toString())
                .flatMap(Dk_2.a()).flattenAsObservable(records -> records)
                // Each stored set gives one SKU set per category (supported pattern or wearing style); a set with an
                // item that no stored product resolves gives none.
                .flatMap((Function<DalveTroRecord, Observable<DalveTroInfo>>) DalveTroResultFunction.create(mappingMode)).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DalveTroListConsumer.create(wrappedCallback), DalveTroErrorConsumer.create(wrappedCallback));
        disposables.add(d);
    }

    /**
     * Unlike getDalveTroGroups, there is no category filter: a record with three categories gives
     * three infos.
     */
    static Observable<DalveTroInfo> applyDalveTroResult(boolean mappingMode, DalveTroRecord record) {
        return Observable.fromIterable(DalveTroInfo.getItemsByCategory(record, mappingMode))
                .map((Function<Pair<String, List<DalveTroItemInfo>>, DalveTroInfo>) DalveTroPairMapper.create(record));
    }

    /**
     * Builds, without subscribing, a sync of one feature type followed by that type's mask sync.
     * The task becomes the last task, canceling any earlier sync, when this method runs, not when
     * the Completable is subscribed. Completion, error and dispose each end the task through
     * endTask.
     */
    final Pair<Completable, DownloadTaskCancelable> syncServerByEffectImpl(@NonNull PerfectEffect effect,
                                                              @NonNull ProgressListener progressCallback) {
        Objects.requireNonNull(effect, "effect can't be null");
        Objects.requireNonNull(progressCallback, "progressCallback can't be null");

        Logger2.i(TAG, "[syncServerByEffectImpl] start");
        final String type = effect.beautyMode.getFeatureType().toString();
        final DownloadTaskCancelable cancelable = new DownloadTaskCancelable("syncServerByEffectImpl");
        cancelOnReleased(cancelable);
        setupLastTaskCancelable(cancelable);
        cancelOnReleased(cancelable);
        // The mask sync starts only after the SKU sync completes. An error in either stage skips
        // the completion action and runs the error action.
        final Completable update = syncServerInternal(Collections.singletonList(type), cancelable, progressCallback)
                .andThen(ProductMaskHelper.syncServerForTypes(Collections.singletonList(type)))
                .doOnComplete(SkuApplyAction.create(this, cancelable))
                .doOnError(SkuHandlerAcceptor.create(this, cancelable))
                .doOnDispose(SkuAsyncRunnable.create(this, cancelable));

        // The cancelable is returned alongside the Completable, so the caller can cancel the task
        // even before subscribing.
        return Pair.create(update, cancelable);
    }

    /** The by-effect sync failed: the task ends (the error itself reaches the caller's failure consumer). */
    static void markDownloadDone(SkuHandler handler, DownloadTaskCancelable cancelable) {
        // The error continues past doOnError to the subscriber. This helper only frees the
        // last-task slot.
        handler.endTask("[syncServerByEffectImpl] failed", cancelable, false);
    }

    static void finishDownloadTask(SkuHandler handler, DownloadTaskCancelable cancelable) {
        handler.endTask("[syncServerByEffectImpl] end", cancelable, false);
    }

    static void access$13000(SkuHandler handler, DownloadTaskCancelable cancelable) {
        // Of the three end paths, only dispose also cancels the task's downloads.
        handler.endTask("[syncServerByEffectImpl] disposed", cancelable, true);
    }

    /**
     * Applied with compose in getListByEffect for every effect except the background. It shares
     * the status reference with that call.
     */
    final SingleTransformer<List<SkuEntity>, List<ProductInfo>>
    transformMetadataToInfo(@NonNull PerfectEffect effect, boolean mappingMode, @NonNull AtomicReference<ListStatus> status) {
        return SkuEffectFunction.create(this, effect, mappingMode, status);
    }

    /**
     * Full sync of every feature type SkuManager lists, then a cancel check, then the product mask
     * sync. Starting it cancels any sync still registered as the last one. Progress goes straight
     * to the raw callback, while success and failure go through the proxy on the main thread.
     */
    public final Cancelable syncServer(@NonNull SyncServerCallback callback) {
        Objects.requireNonNull(callback, "callback can't be null");

        final SyncServerCallback wrappedCallback = Proxies.createProxy(SyncServerCallback.class, callback);
        Logger2.i(TAG, "[syncServer] start");

        final DownloadTaskCancelable cancelable = new DownloadTaskCancelable("syncServer");
        cancelOnReleased(cancelable);
        setupLastTaskCancelable(cancelable);
        cancelOnReleased(cancelable);
        // The cancel check is deferred so it runs after the SKU sync ends, which keeps a canceled
        // task from starting the mask sync.
        final Disposable d = syncServerInternal(SkuManager.getFeatureTypes(), cancelable, callback::progress)
                .andThen(Completable.defer((Callable<Completable>) SkuCancelableCallable.of(cancelable)))
                .andThen(ProductMaskHelper.syncServer())
                .doOnComplete(SkuRunnable3.create(this, cancelable))
                .doOnError(SkuErrorConsumer7.create(this, cancelable))
                .doOnDispose(SkuRunnable4.create(this, cancelable))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(SkuSyncAction.create(wrappedCallback), SkuSyncErrorConsumer.create(wrappedCallback));
        disposables.add(d);
        return cancelable;
    }

    static void notifySyncServer(SyncServerCallback wrappedCallback) {
        wrappedCallback.onSuccess();
    }

    /**
     * Fails with the cancel exception if the task was canceled; otherwise returns an empty
     * Completable.
     */
    static Completable access$23500(DownloadTaskCancelable cancelable) {
        cancelable.throwIfCanceled();
        return Completable.complete();
    }

    static void finishSkuRequest(SkuHandler handler, DownloadTaskCancelable cancelable) {
        handler.endTask("[syncServer] end", cancelable, false);
    }

    /**
     * The error text is folded into the log message, and the error itself still reaches the
     * subscriber.
     */
    static void handleSkuError(SkuHandler handler, DownloadTaskCancelable cancelable, Throwable t) {
        handler.endTask("[syncServer] failed: " + t, cancelable, false);
    }

    static void access$16700(SkuHandler handler, DownloadTaskCancelable cancelable) {
        handler.endTask("[syncServer] disposed", cancelable, true);
    }

    static void access$14900(SyncServerCallback wrappedCallback, Throwable t) {
        Logger2.e(TAG, "[syncServer] failed", t);
        wrappedCallback.onFailure(t);
    }

    /**
     * Two cancelables are in play. c is made here, tied to release and passed to the deferred step
     * after the sync. The cancelable returned is the inner sync's own. Progress goes to the raw
     * callback; success and failure go through the proxy.
     */
    public final Cancelable syncServerByEffect(@NonNull PerfectEffect effect, @NonNull SyncServerCallback callback) {
        Objects.requireNonNull(callback, "callback can't be null");

        final DownloadTaskCancelable c = new DownloadTaskCancelable("syncServerByEffect");
        cancelOnReleased(c);
        final SyncServerCallback wrappedCallback = Proxies.createProxy(SyncServerCallback.class, callback);
        Logger2.i(TAG, "[syncServerByEffect] start");

        final Pair<Completable, DownloadTaskCancelable> result = syncServerByEffectImpl(effect, callback::progress);

        final Disposable d = result.first.andThen(Completable.defer(EffectCallable3.create(effect, c)))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(SyncServerAction.create(wrappedCallback), SyncServerErrorConsumer3.create(wrappedCallback));
        disposables.add(d);
        return result.second;
    }

    static void reportSyncError(SyncServerCallback wrappedCallback, Throwable t) {
        Logger2.e(TAG, "[syncServerByEffect] failed", t);
        wrappedCallback.onFailure(t);
    }

    static void access$17800(SyncServerCallback wrappedCallback) {
        Logger2.i(TAG, "[syncServerByEffect] end");
        wrappedCallback.onSuccess();
    }

    /**
     * Refetches the mappings of every feature type. A call made while an earlier fetch is still
     * running disposes that earlier fetch first, and its dispose action runs.
     */
    public final void updateMappingFromServer(@NonNull UpdateMappingFromServerCallback updateMappingFromServerCallback) {
        PerfectLib.checkInitialized();
        ErrorReporter.check();
        Objects.requireNonNull(updateMappingFromServerCallback, "callback can't be null");

        final UpdateMappingFromServerCallback wrappedCallback = Proxies.createProxy(UpdateMappingFromServerCallback.class, updateMappingFromServerCallback);

        updateMappingDisposable.dispose(); // 如果前一個任務還沒完成则放弃
        updateMappingDisposable = ProductMappingUtility
                .fetchAllMappings(SkuManager.getFeatureTypes()).ignoreElements()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).doOnDispose(SkuMappingRefreshAction.create(wrappedCallback))
                .subscribe(SkuMappingUpdateAction.create(wrappedCallback), UpdateMappingErrorConsumer.create(wrappedCallback));
        // Also registered with the shared CompositeDisposable, so release disposes a running
        // fetch.
        disposables.add(updateMappingDisposable);
    }

    /**
     * Dispose path: only logs.
     */
    static void access$15400(UpdateMappingFromServerCallback wrappedCallback) {
        Logger2.i(TAG, "[updateMappingFromServer] disposed");
    }

    static void access$18700(UpdateMappingFromServerCallback wrappedCallback) {
        wrappedCallback.onSuccess();
    }

    /**
     * Ends a sync task: the task is no longer the last one, and a disposed task cancels its
     * downloads.
     */
    private void endTask(@NonNull String message, @NonNull DownloadTaskCancelable cancelable, boolean cancel) {
        Logger2.i(TAG, message);
        if (cancel) {
            cancelable.cancel();
        }
        // compareAndSet clears the slot only while this task still holds it. If a newer sync has
        // replaced it, the newer one stays registered.
        lastCancelable.compareAndSet(cancelable, null);
    }

    // Bodies the joined helpers call.

    /**
     * Runs when the whole sync has been saved: only then are the new digests stored, so a failed
     * sync asks for the same trees again.
     */
    static void applySkuMap(@NonNull ProgressListener progressCallback, @NonNull Map<String, String> messageDigests) {
        // Digests are written one type at a time; for example, {t1: d1, t2: d2} writes two
        // entries.
        for (final Map.Entry<String, String> entry : messageDigests.entrySet()) {
            MessageDigestStore.put(entry.getKey(), entry.getValue());
        }
        Logger2.i(TAG, "[syncServerByProtocol] end, updated types=" + messageDigests.keySet());
        // Posts the full progress value 1.0 on the main thread after the digests are written.
        AppRuntime.postToMain(() -> progressCallback.onProgress(1.0));
    }

    // The SKU sync core (SkuSyncCore, written for this build) does the work of these four.
    static Observable<String> loadSkus(@NonNull DownloadTaskCancelable cancelable, @NonNull List<String> types,
                                       @NonNull ProgressListener progressCallback, @NonNull Map<String, String> messageDigests,
                                       @NonNull SetMultimap<String, String> backgroundGuids,
                                       @NonNull SetMultimap<String, String> makeupGuids, @NonNull AtomicInteger totalCount) {
        return SkuSyncCore.loadSkus(cancelable, types, progressCallback, messageDigests, backgroundGuids, makeupGuids, totalCount);
    }

    /**
     * The handler supplies only its imageSource to the download.
     */
    static Observable<String> downloadSkuBatch(@NonNull SkuHandler handler, @NonNull DownloadTaskCancelable cancelable,
                                               @NonNull AtomicInteger finished, @NonNull ProgressListener progressCallback,
                                               double maximum, @NonNull AtomicInteger totalCount, @NonNull List<String> guids) {
        return SkuSyncCore.downloadSkuBatch(handler.imageSource, cancelable, finished, progressCallback, maximum, totalCount, guids);
    }

    static Observable<Object> updatePrice(@NonNull SkuHandler handler, @NonNull DownloadTaskCancelable cancelable,
                                          double maximum, @NonNull ProgressListener progressCallback) {
        return SkuSyncCore.updatePrice(cancelable, maximum, progressCallback);
    }

    /** After the sync of an effect: the cancel check of the caller's task (as syncServer has before its mask sync). */
    static Completable buildEffect(@NonNull PerfectEffect effect, @NonNull DownloadTaskCancelable cancelable) {
        cancelable.throwIfCanceled();
        return Completable.complete();
    }

    /**
     * Downloads one batch of (original, mapped) guid pairs: each stored product goes to the product table by its
     * original guid, each failure to the error table; a failed batch fails all its guids. Progress counts the batch.
     */
    static Observable<Object> processSkuCollection(@NonNull SkuHandler handler, @NonNull Map<String, ProductInfo> productTable,
                                                   boolean mappingMode, @NonNull AtomicInteger finished,
                                                   @NonNull ProgressListener progressCallback, int total,
                                                   @NonNull DownloadTaskCancelable cancelable,
                                                   @NonNull Map<String, Throwable> errorTable, @NonNull Collection<Pair<String, String>> pairs) {
        // Only the mapped guids are downloaded. The original guids key the results.
        final List<String> mappedGuids = new ArrayList<>();
        for (final Pair<String, String> pair : pairs) {
            mappedGuids.add(pair.second);
        }
        return SkuSyncCore.download(mappedGuids, handler.imageSource, cancelable, app.network.NetworkTaskManager.Priority.NORMAL)
                .map(result -> {
                    for (final Pair<String, String> pair : pairs) {
                        // A guid with no download error is looked up in the store. One that is
                        // unavailable or not stored gets an IllegalStateException naming the
                        // original guid. Example: with pairs (a, x) and (b, y) and a download
                        // error for y, a goes to the products if x is stored, and b gets y's
                        // error.
                        final Throwable error = result.second.get(pair.second);
                        final Optional<ProductInfo> product = error == null ? handlePair(handler, mappingMode, pair) : Optional.<ProductInfo>absent();
                        if (product.isPresent()) {
                            productTable.put(pair.first, product.get());
                        } else {
                            errorTable.put(pair.first, error != null ? error : new IllegalStateException("not stored, guid=" + pair.first));
                        }
                    }
                    return (Object) pairs;
                })
                .onErrorReturn(t -> {
                    for (final Pair<String, String> pair : pairs) {
                        errorTable.put(pair.first, t);
                    }
                    return pairs;
                })
                .doOnSuccess(done -> {
                    // Progress counts the whole batch whether it succeeded or failed. Example: 30
                    // finished of a total of 65 gives about 0.46.
                    final int count = finished.addAndGet(pairs.size());
                    AppRuntime.postToMain(SkuAdjustRunnable.create(progressCallback, count, total));
                })
                .toObservable();
    }

    /**
     * Floating division: 7 of 10 gives 0.7.
     */
    static void reportProgress(@NonNull ProgressListener progressCallback, double count, double total) {
        progressCallback.onProgress((double) count / total);
    }

    /**
     * The status of each asked SKU set: one the server did not answer is not found, one of a type this build does not
     * sync is not supported, a stored set with the answered item is up to date, any other is outdated.
     */
    /**
     * Downloads one batch of SKU sets by set id (the asked guids without their category suffix): the sets are synced
     * into the store (one the server does not answer fails the batch), then the SKUs of their items; each asked id
     * gets its stored set's SKU sets, one per category, or an error (the batch's, or none resolved). Progress counts
     * the asked ids as given.
     */
    static Observable<Object> handleSkuSets(@NonNull SkuHandler handler, @NonNull Map<String, Throwable> errors,
                                            @NonNull DownloadSkuSetsCallback callback, @NonNull AtomicInteger index, int total,
                                            @NonNull DownloadTaskCancelable cancelable, boolean mappingMode,
                                            @NonNull Map<String, List<DalveTroInfo>> downloads, @NonNull List<String> dalveTroIds) {
        // ImmutableSet removes duplicates and keeps first-seen order, so [s1, s2, s1] asks for
        // [s1, s2].
        final List<String> ids = ImmutableSet.copyOf(dalveTroIds).asList();
        // The sets are queried and stored first, so the item lookups below read the freshly stored
        // rows.
        return DalveTroManager.queryAndSyncToDB(ids, false, cancelable)
                .flatMap(synced -> {
                    // A set of SKU guids over all items of the batch, so a SKU shared by two sets
                    // is downloaded once.
                    final Set<String> skuGuids = new HashSet<>();
                    for (final String id : ids) {
                        for (final DalveTroEntity item : DalveTroQueries.getItems(id)) {
                            skuGuids.add(item.getSkuId());
                        }
                    }
                    return SkuSyncCore.download(skuGuids, handler.imageSource, cancelable, app.network.NetworkTaskManager.Priority.NORMAL);
                })
                .map(stored -> {
                    // Each id is resolved from the store after the download. An id with no stored
                    // record or no category gets an error instead of an empty list.
                    for (final String id : ids) {
                        final List<DalveTroInfo> infos = new ArrayList<>();
                        for (final DalveTroRecord record : DalveTroTemplates.Loader.queryById(id)) {
                            for (final Pair<String, List<DalveTroItemInfo>> category : DalveTroInfo.getItemsByCategory(record, mappingMode)) {
                                infos.add(new DalveTroInfo(record, category.first, category.second));
                            }
                        }
                        if (infos.isEmpty()) {
                            errors.put(id, new IllegalStateException("SKU set not resolved, id=" + id));
                        } else {
                            downloads.put(id, infos);
                        }
                    }
                    return (Object) ids;
                })
                .onErrorReturn(t -> {
                    for (final String id : ids) {
                        errors.put(id, t);
                    }
                    return ids;
                })
                .doOnSuccess(done -> {
                    // Adds the batch size before duplicates were removed, so [s1, s2, s1] adds 3.
                    // With a total of 10, that moves progress from 0.0 to 0.3.
                    final int count = index.addAndGet(dalveTroIds.size());
                    AppRuntime.postToMain(() -> callback.progress((double) count / total));
                })
                .toObservable();
    }

    static Single<Map<String, MakeupItemStatus>> buildSkuMap(@NonNull List<String> dalveTroGuids,
                                                            @NonNull Map<String, MakeupItemStatus> statusTable,
                                                            @NonNull Map<String, DalveTroResponse.DalveTroInfo> skuMetadataTable,
                                                            @NonNull ConcurrentHashMap<String, DalveTroResponse.DalveTroInfo> answered) {
        // Keeps every answer, including answers for guids that were not asked.
        skuMetadataTable.putAll(answered);
        for (final String guid : dalveTroGuids) {
            // The answers are keyed by their set id and looked up here by the caller's guid.
            final DalveTroResponse.DalveTroInfo info = answered.get(guid);
            if (info == null) {
                statusTable.put(guid, MakeupItemStatus.NOT_FOUND);
            } else if (!SkuManager.getFeatureTypes().contains(info.type)) {
                statusTable.put(guid, MakeupItemStatus.NOT_SUPPORTED);
            } else {
                final Optional<DalveTroEntity> stored = DalveTroTemplates.findDalveTroById(guid);
                // Uses the nested SKU item info's guid when present, else the answer's own item
                // guid. Example: stored item g1 with answer g1 gives UPDATED; answer g2, or
                // nothing stored, gives OUTDATED.
                final String itemGuid = info.getSkuItemInfo() != null ? info.getSkuItemInfo().itemGuid : info.getItemGuid();
                statusTable.put(guid, stored.isPresent() && Objects.equals(stored.get().getItemGuid(), itemGuid)
                        ? MakeupItemStatus.UPDATED : MakeupItemStatus.OUTDATED);
            }
        }
        return Single.just(statusTable);
    }

    /**
     * Records the pair in the table and passes only the mapped guid on.
     */
    static String access$18900(@NonNull ConcurrentHashMap<String, String> originalToMapped, @NonNull Pair<String, String> pair) {
        originalToMapped.put(pair.first, pair.second);
        return pair.second;
    }

    /**
     * The guid pairs (original, mapped) left to download. A guid without a mapped id fails at
     * once: it goes to the error table and counts as finished.
     */
    static List<Pair<String, String>> loadSkuMaps(@NonNull Set<String> originalGuids, @NonNull AtomicInteger finished,
                                                  @NonNull Map<String, Throwable> errorTable,
                                                  @NonNull ProgressListener progressCallback, int total,
                                                  @NonNull ConcurrentHashMap<String, String> originalToMapped) {
        final List<Pair<String, String>> pairs = new ArrayList<>();
        for (final String guid : originalGuids) {
            final String mappedGuid = originalToMapped.get(guid);
            // A guid missing from the table and a guid mapped to the unavailable marker fail in
            // the same way.
            if (mappedGuid == null || ProductMappingUtility.isUnavailableId(mappedGuid)) {
                Logger2.warn(TAG, "[downloadProducts] no mapped id, guid=" + guid);
                errorTable.put(guid, new IllegalArgumentException("can not get mapped id, guid=" + guid));
                // Each failed guid bumps the shared counter by one and posts its progress at once.
                // Example: 2 unmapped guids out of a total of 8 reach 0.25 before any download
                // starts.
                final int done = finished.incrementAndGet();
                AppRuntime.postToMain(SkuAdjustRunnable.create(progressCallback, done, total));
                continue;
            }
            pairs.add(Pair.create(guid, mappedGuid));
        }
        return pairs;
    }

    /**
     * The SKU infos of stored SKU guids. In mapping mode the guids are the caller's shade ids:
     * each is mapped to the stored SKU, and one without a mapping is left out.
     */
    static List<SkuInfo> fetchSkus(@NonNull SkuHandler handler, boolean mappingMode, @NonNull List<String> skuGuids) {
        if (!mappingMode) {
            // Without mapping, the guids are read directly as item guids. The two empty tables are
            // not consulted when useMapping is false.
            return handler.getSkuInfos(SkuItemDao.queryByItemGuids(YMKDatabase.getReadableDatabase2(), skuGuids),
                    Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(), false);
        }
        // Caller's product id -> stored product guid; stored SKU guid -> caller's shade id.
        final Map<String, String> productTable = new HashMap<>();
        final Map<String, String> skuTable = new HashMap<>();
        for (final String shadeId : skuGuids) {
            // One blocking lookup per shade id, on the calling thread.
            final MappingEntry mapped = ProductMappingUtility.observeMappedId("", shadeId).blockingGet();
            // An identity test against the NOT_FOUND constant. An unmapped shade id is skipped
            // without an error.
            if (mapped == MappingEntry.NOT_FOUND) {
                continue;
            }
            // Shade ids of the same product write the same product entry. If two shade ids map to
            // one stored item, only the later one stays in skuTable.
            productTable.put(mapped.getProductId(), mapped.getSkuGuid());
            skuTable.put(mapped.getSkuItemGuid(), shadeId);
        }
        // Only mapped items are queried, by their stored item guid.
        final List<SkuItem> rows = SkuItemDao.queryByItemGuids(YMKDatabase.getReadableDatabase2(), new ArrayList<>(skuTable.keySet()));
        return handler.getSkuInfos(rows, productTable, skuTable, true);
    }

    /**
     * Hands over the shared tables themselves, not copies.
     */
    static Pair<Map<String, ProductInfo>, Map<String, Throwable>> combineSkuMaps(
            @NonNull Map<String, ProductInfo> productTable, @NonNull Map<String, Throwable> errorTable) {
        return Pair.create(productTable, errorTable);
    }

    /**
     * A failure of the whole download still hands over what was done and failed until then.
     */
    static Pair<Map<String, ProductInfo>, Map<String, Throwable>> combineSkuErrors(
            @NonNull Map<String, ProductInfo> productTable, @NonNull Map<String, Throwable> errorTable, @NonNull Throwable t) {
        Logger2.e(TAG, "[downloadProducts] failed", t);
        return Pair.create(productTable, errorTable);
    }

    /**
     * Saves the list's final status for getListStatusByEffect. A later list of the same effect
     * overwrites it.
     */
    static void access$16200(@NonNull SkuHandler handler, @NonNull PerfectEffect effect, @NonNull AtomicReference<ListStatus> status) {
        handler.listStatusMap.put(effect, status.get());
    }

    /**
     * Tree check for the effect's single feature type, logging both the effect and the type.
     */
    static Single<Boolean> loadEffectLookup(@NonNull PerfectEffect effect, @NonNull String featureType) {
        Logger2.i(TAG, "[checkNeedToUpdateByEffect] effect=" + effect + ", featureType=" + featureType);
        return checkSkuTreeNeedToUpdate(Collections.singletonList(featureType));
    }

    /**
     * Blocking read of the stored products of the effect's feature type.
     */
    static List<SkuEntity> access$5500(@NonNull PerfectEffect effect) {
        return ProductDao.queryByFeatureType(YMKDatabase.getReadableDatabase2(), effect.beautyMode.getFeatureType().toString(), false);
    }

    /**
     * The stored product of a guid pair (original, mapped), absent when the mapped guid is
     * unavailable or not stored.
     */
    static Optional<ProductInfo> handlePair(@NonNull SkuHandler handler, boolean mappingMode, @NonNull Pair<String, String> pair) {
        if (ProductMappingUtility.isUnavailableId(pair.second)) {
            return Optional.absent();
        }
        // The product is looked up by the mapped guid, while the ProductInfo keeps the original
        // guid, pair.first, as its guid.
        final List<SkuEntity> products = ProductDao.queryByGuids(YMKDatabase.getReadableDatabase2(),
                Collections.singletonList(pair.second), false);
        if (products.isEmpty()) {
            return Optional.absent();
        }
        final SkuEntity product = products.get(0);
        // The beauty mode comes from the stored product's type.
        return Optional.of(handler.createProductInfo(BeautyMode.valueOfSkuFeatureType(product.getType()), pair.first,
                product, mappingMode));
    }

    /**
     * Keys the product info by the stored guid; in mapping mode it carries the caller's guid.
     */
    static void access$18600(@NonNull SkuHandler handler, boolean useMapping,
                             @NonNull Map<String, String> originalToMappedProductGuidTable,
                             @NonNull HashMap<String, ProductInfo> productTable, @NonNull SkuEntity product) {
        String guid = product.getGuid();
        if (useMapping) {
            // A full scan. If several caller ids map to the same stored guid, the last entry
            // iterated wins.
            for (final Map.Entry<String, String> entry : originalToMappedProductGuidTable.entrySet()) {
                if (product.getGuid().equals(entry.getValue())) {
                    guid = entry.getKey();
                }
            }
        }
        // Keyed by stored guid so getSkuInfos can find the product from a row's product guid. The
        // info itself carries the caller's guid.
        productTable.put(product.getGuid(), handler.createProductInfo(BeautyMode.valueOfSkuFeatureType(product.getType()),
                guid, product, useMapping));
    }

    /**
     * The product infos of an effect's stored products. In mapping mode a product without a
     * mapped id is left out and the list is marked MAPPING_INCOMPLETE.
     */
    static Single<List<ProductInfo>> lookupEffect(@NonNull SkuHandler handler, @NonNull PerfectEffect effect, boolean mappingMode,
                                                  @NonNull AtomicReference<ListStatus> status,
                                                  @NonNull Single<List<SkuEntity>> products) {
        return products.map((Function<List<SkuEntity>, List<ProductInfo>>) SkuHandlerLoader.create(handler, effect, mappingMode, status));
    }

    /**
     * Builds the id table once for all rows. Example: rows s1 and s2 with table {p1 -> s1} turn s1
     * into product p1 and skip s2, setting the status to MAPPING_INCOMPLETE.
     */
    static List<ProductInfo> loadSkus(@NonNull SkuHandler handler, @NonNull PerfectEffect effect, boolean mappingMode,
                                      @NonNull AtomicReference<ListStatus> status, @NonNull List<SkuEntity> rows) {
        final List<String> guids = new ArrayList<>();
        for (final SkuEntity row : rows) {
            guids.add(row.getGuid());
        }
        // Caller's product id -> stored guid.
        final Map<String, String> idTable = mappingMode ? ProductMappingUtility.buildIdMap(guids)
                : Collections.<String, String>emptyMap();
        final List<ProductInfo> productInfos = new ArrayList<>();
        for (final SkuEntity row : rows) {
            String guid = row.getGuid();
            if (mappingMode) {
                // Null here means no caller id was found for this row.
                guid = null;
                for (final Map.Entry<String, String> entry : idTable.entrySet()) {
                    if (row.getGuid().equals(entry.getValue())) {
                        guid = entry.getKey();
                    }
                }
                if (guid == null) {
                    Logger2.warn(TAG, "[getListByEffect] no mapped id, guid=" + row.getGuid());
                    // Once set, the status stays MAPPING_INCOMPLETE for the rest of this list.
                    status.set(ListStatus.MAPPING_INCOMPLETE);
                    continue;
                }
            }
            productInfos.add(handler.createProductInfo(effect.beautyMode, guid, row, mappingMode));
        }
        return productInfos;
    }

    /**
     * Background list: each stored background is one product, with no mapping.
     */
    static Single<List<ProductInfo>> lookup(@NonNull SkuHandler handler, boolean mappingMode,
                                            @NonNull AtomicReference<ListStatus> status,
                                            @NonNull Single<List<BackgroundInfo>> backgrounds) {
        return backgrounds.map((Function<List<BackgroundInfo>, List<ProductInfo>>) SkuSyncMapper.create(handler, mappingMode, status));
    }

    /**
     * Each background keeps its own guid, and the list follows the order of the stored rows.
     */
    static List<ProductInfo> syncSkuList(@NonNull SkuHandler handler, boolean mappingMode,
                                         @NonNull AtomicReference<ListStatus> status, @NonNull List<BackgroundInfo> rows) {
        final List<ProductInfo> productInfos = new ArrayList<>();
        for (final BackgroundInfo row : rows) {
            productInfos.add(new ProductInfo(row.guid, row, handler.imageSource));
        }
        return productInfos;
    }

    /** A stream error no callback takes (SkuErrorHandler's consumer): logged. */
    static void handleError(@NonNull Throwable t) {
        Logger2.e(TAG, "[handleError] failed", t);
    }

    /**
     * The failure is reported as an empty list, because this callback has no failure method.
     */
    static void deliverProductInfosError(@NonNull GetProductInfosWithGuidsCallback callback, @NonNull Throwable t) {
        Logger2.e(TAG, "[getProductInfosWithGuids] failed", t);
        callback.onComplete(Collections.<ProductInfo>emptyList());
    }

    /**
     * Reported as an empty list, for the same reason: this callback has no failure method.
     */
    static void access$12000(@NonNull GetSkuInfosWithGuidsCallback callback, @NonNull Throwable t) {
        Logger2.e(TAG, "[getSkuInfosWithGuids] failed", t);
        callback.onComplete(Collections.<SkuInfo>emptyList());
    }

    /**
     * Reported as an empty list; this callback also has only onComplete.
     */
    static void handleDalveTroInfoError(@NonNull GetDalveTroInfosWithGuidsCallback callback, @NonNull Throwable t) {
        Logger2.e(TAG, "[getDalveTroInfosWithGuids] failed", t);
        callback.onComplete(Collections.<DalveTroInfo>emptyList());
    }

    // Result and failure deliveries of the callback helpers (the helpers run them on the main thread).

    static void completeEmptyDownload(@NonNull DownloadProductsCallback callback) {
        callback.onComplete(Collections.<String, ProductInfo>emptyMap(), Collections.<String, Throwable>emptyMap());
    }

    /**
     * Logs both counts before delivery, for example success=3, error=1.
     */
    static void onProductsDownloaded(@NonNull DownloadProductsCallback callback,
                                     @NonNull Pair<Map<String, ProductInfo>, Map<String, Throwable>> result) {
        Logger2.i(TAG, "[downloadProducts] end. success=" + result.first.size() + ", error=" + result.second.size());
        callback.onComplete(result.first, result.second);
    }

    static void onSkuSetsReady(@NonNull DownloadSkuSetsCallback callback,
                               @NonNull Map<String, List<DalveTroInfo>> downloads, @NonNull Map<String, Throwable> errors) {
        Logger2.i(TAG, "[downloadSkuSets] end. success=" + downloads.size() + ", error=" + errors.size());
        callback.onComplete(downloads, errors);
    }

    static void deliverList(@NonNull PerfectEffect effect, @NonNull GetListCallback callback,
                            @NonNull List<ProductInfo> productInfos) {
        Logger2.i(TAG, "[getListByEffect] end, effect=" + effect + ", size=" + productInfos.size());
        callback.onSuccess(productInfos);
    }

    static void notifyGetListFailure(@NonNull GetListCallback callback, @NonNull Throwable t) {
        Logger2.e(TAG, "[getListByEffect] failed", t);
        callback.onFailure(t);
    }

    static void deliverProductInfos(@NonNull GetProductInfosWithGuidsCallback callback,
                                    @NonNull List<ProductInfo> productInfos) {
        callback.onComplete(productInfos);
    }

    static void deliverSkuInfos(@NonNull GetSkuInfosWithGuidsCallback callback, @NonNull List<SkuInfo> skuInfos) {
        callback.onComplete(skuInfos);
    }

    static void deliverSkuInfosResult(@NonNull GetDalveTroInfosWithGuidsCallback callback,
                                      @NonNull List<DalveTroInfo> dalveTroInfos) {
        callback.onComplete(dalveTroInfos);
    }

    static void notifyDalveTroList(@NonNull GetDalveTroListCallback callback, @NonNull List<DalveTroInfo> dalveTroInfos) {
        callback.onSuccess(dalveTroInfos);
    }

    static void notifyDalveTroError(@NonNull GetDalveTroListCallback callback, @NonNull Throwable t) {
        Logger2.e(TAG, "[getDalveTroListByEffect] failed", t);
        callback.onFailure(t);
    }

    static void notifyUpdateMappingError(@NonNull UpdateMappingFromServerCallback callback, @NonNull Throwable t) {
        Logger2.e(TAG, "[updateMappingFromServer] failed", t);
        callback.onFailure(t);
    }

    /**
     * MAPPING_INCOMPLETE means at least one stored product of the effect's last list had no caller
     * id and was left out.
     */
    @Keep
    @KeepPublicClassMembers
    public enum ListStatus {
        OK,
        MAPPING_INCOMPLETE
    }

    @FunctionalInterface
    @Keep
    @KeepPublicClassMembers
    public interface ClearCallback {
        void onCleared();
    }

    @Keep @KeepPublicClassMembers
    public interface UpdateMappingFromServerCallback {
        void onSuccess();

        void onFailure(Throwable t);
    }

    /**
     * The callback interface for {@link #downloadProducts(List, DownloadProductsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface DownloadProductsCallback {
        void progress(double progress);

        /**
         * Both maps are keyed by the caller's original guid, as the download and mapping helpers
         * fill them.
         */
        void onComplete(Map<String, ProductInfo> successMap, Map<String, Throwable> errorMap);
    }

    /**
     * The callback interface for {@link #downloadSkuSets(List, DownloadSkuSetsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface DownloadSkuSetsCallback {
        void progress(double progress);

        void onComplete(Map<String, List<DalveTroInfo>> successMap, Map<String, Throwable> errorMap);
    }

    /**
     * The callback interface for {@link #getListByEffect(PerfectEffect, GetListCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetListCallback {
        void onSuccess(List<ProductInfo> productInfoList);

        void onFailure(Throwable t);
    }

    /**
     * The callback interface for {@link #getProductInfosWithGuids(List, GetProductInfosWithGuidsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetProductInfosWithGuidsCallback {
        /**
         * Also called with an empty list when the lookup fails.
         */
        void onComplete(List<ProductInfo> productInfoList);
    }

    /**
     * The callback interface for {@link #getSkuInfosWithGuids(List, GetSkuInfosWithGuidsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetSkuInfosWithGuidsCallback {
        /**
         * Also called with an empty list when the lookup fails.
         */
        void onComplete(List<SkuInfo> skuInfoList);
    }

    /**
     * The callback interface for {@link #getDalveTroInfosWithGuids(List, GetDalveTroInfosWithGuidsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetDalveTroInfosWithGuidsCallback {
        /**
         * Also called with an empty list when the lookup fails.
         */
        void onComplete(List<DalveTroInfo> dalveTroInfoList);
    }

    /**
     * The callback interface for {@link #getDalveTroListByEffect(PerfectEffect, GetDalveTroListCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetDalveTroListCallback {
        void onSuccess(List<DalveTroInfo> dalveTroInfoList);

        void onFailure(Throwable t);
    }

    /**
     * The callback interface for {@link #syncServer(SyncServerCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface SyncServerCallback {
        void progress(double progress);

        void onSuccess();

        void onFailure(Throwable t);
    }

    /**
     * The callback interface for {@link #checkNeedToUpdate(CheckNeedToUpdateCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateCallback {
        void onSuccess(boolean needToUpdate);

        void onFailure(Throwable t);
    }

    /**
     * The callback interface for {@link #checkNeedToUpdateWithGuids(List, CheckNeedToUpdateWithGuidsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateWithGuidsCallback {
        void onSuccess(
                /*
                  key: product guid(callback function checkNeedToUpdateWithGuids)
                       or dalveTro guid(callback function checkNeedToUpdateWithDalveTroGuids)
                  value: MakeupItemStatus
                */
                Map<String, MakeupItemStatus> makeupItemStatusMap
        );

        void onFailure(Throwable t);
    }

    /**
     * The callback interface for {@link #deleteProducts(List, DeleteProductsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface DeleteProductsCallback {
        void onComplete();
    }

    /**
     * The callback interface for {@link #deleteSkuSets(List, DeleteSkuSetsCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface DeleteSkuSetsCallback {
        void onComplete();
    }
}

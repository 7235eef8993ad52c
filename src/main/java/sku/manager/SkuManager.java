/*
 * Entry points for SKU metadata. The two request methods check and filter their id collections,
 * map SkuRequestOptions onto a query configuration and return the Single from the query object
 * they build. saveSkuMetadata stores a SKU as JSON in the id usage store. The class also fixes, at
 * load time, a feature-type list from ModuleConfig flags, offers checks on beauty modes, tests
 * whether all of a SKU's content files are on disk, and declares a single-thread scheduler for the
 * package.
 */
package sku.manager;

import app.sdkinit.SettingsHolder;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.ModuleConfig;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import app.network.NetworkTaskManager;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import dalvetro.DalveTroManager;
import idusage.IdUsageStore;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;

import skucontent.SkuContentPaths;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Requests, checks and saves SKU metadata.
 */
public final class SkuManager {
    /**
     * One worker thread, so tasks scheduled here run one at a time in submission order;
     * NORM_PRIORITY + 5 is 10, the Thread maximum.
     */
    static final Scheduler executor = Schedulers.from(
            Executors.newSingleThreadExecutor(
                    new ThreadFactoryBuilder().setNameFormat("SkuManagerThread").setPriority(Thread.NORM_PRIORITY + 5).build()));

    private static final List<String> featureTypes;

    static {
        // Built once, in the order makeup, hand, accessory. If none of the three flags is set the
        // list is empty, and since it is immutable getFeatureTypes can return it as is.
        final ImmutableList.Builder<String> builder = ImmutableList.builder();
        if (ModuleConfig.SUPPORT_MAKEUP) {
            builder.add(BeautyMode.EYE_SHADOW.getFeatureType().toString());
            builder.add(BeautyMode.EYE_LINES.getFeatureType().toString());
            builder.add(BeautyMode.EYE_LASHES.getFeatureType().toString());
            builder.add(BeautyMode.LIP_STICK.getFeatureType().toString());
            builder.add(BeautyMode.BLUSH.getFeatureType().toString());
            builder.add(BeautyMode.SKIN_TONER.getFeatureType().toString());
            builder.add(BeautyMode.EYE_CONTACT.getFeatureType().toString());
            builder.add(BeautyMode.EYE_BROW.getFeatureType().toString());
            builder.add(BeautyMode.FACE_CONTOUR.getFeatureType().toString());
            builder.add(BeautyMode.LIP_LINER.getFeatureType().toString());
            builder.add(BeautyMode.BACKGROUND.getFeatureType().toString());
            builder.add(BeautyMode.BRONZER.getFeatureType().toString());
            builder.add(BeautyMode.CONCEALER.getFeatureType().toString());
            builder.add(BeautyMode.EYE_WEAR.getFeatureType().toString());
            builder.add(BeautyMode.EARRINGS.getFeatureType().toString());
            builder.add(BeautyMode.HAIR_DYE.getFeatureType().toString());
        }
        if (ModuleConfig.SUPPORT_HAND) {
            builder.add(BeautyMode.NAIL.getFeatureType().toString());
            builder.add(BeautyMode.RING.getFeatureType().toString());
            builder.add(BeautyMode.BRACELET.getFeatureType().toString());
            builder.add(BeautyMode.WATCH.getFeatureType().toString());
        }
        if (ModuleConfig.SUPPORT_ACCESSORY) {
            builder.add(BeautyMode.NECKLACE.getFeatureType().toString());
        }
        featureTypes = builder.build();
    }

    public static List<String> getFeatureTypes() {
        return featureTypes;
    }

    public static boolean isFeatureSupported(final BeautyMode beautyMode) {
        // True when any of the three DalveTroManager checks holds; evaluation stops at the first
        // true.
        return DalveTroManager.isEyeOrHair(beautyMode) || DalveTroManager.isLipStick(beautyMode) || DalveTroManager.isJewelryMode(beautyMode);
    }

    public static boolean isSkuFeatureEnabled() {
        // Accessory support alone does not count.
        return ModuleConfig.SUPPORT_MAKEUP || ModuleConfig.SUPPORT_HAND;
    }



    /**
     * Immutable set of request flags, copied from a Builder into final fields.
     */
    public static final class SkuRequestOptions {
        private final boolean cacheEnabled;
        private final boolean networkEnabled;
        private final NetworkTaskManager.Priority mode;
        private final boolean validationEnabled;

        public static final class Builder {
            /**
             * Defaults are cache, network and validation enabled, with NORMAL priority.
             */
            private boolean cacheEnabled = true;
            private boolean networkEnabled = true;
            private boolean validationEnabled = true;
            private NetworkTaskManager.Priority mode = NetworkTaskManager.Priority.NORMAL;

            public Builder() {
            }

            public SkuRequestOptions build() {
                return new SkuRequestOptions(this);
            }

            public Builder disableCache(final boolean disableCache) {
                // Stored inverted: passing true turns the cache off.
                this.cacheEnabled = !disableCache;
                return this;
            }

            public Builder disableNetwork(final boolean disableAdhoc) {
                // Stored inverted: passing true turns the network off.
                this.networkEnabled = !disableAdhoc;
                return this;
            }

            public Builder setMode(final NetworkTaskManager.Priority mode) {
                // Later passed to the query configuration as its status.
                this.mode = mode;
                return this;
            }

            public Builder disableValidation(final boolean disableValidation) {
                this.validationEnabled = !disableValidation;
                return this;
            }
        }

        private SkuRequestOptions(final Builder builder) {
            this.cacheEnabled = builder.cacheEnabled;
            this.networkEnabled = builder.networkEnabled;
            this.validationEnabled = builder.validationEnabled;
            this.mode = builder.mode;
        }
    }

    //==========================================================================================
    //===================================== Metadata query =====================================
    //==========================================================================================

    public static Single<SkuResult<Collection<Sku>>> requestSkuMetadataByGuids(final Collection<String> guids, int totalRequestCount, final SkuRequestOptions options) {
        // A null or empty collection yields a successful Single carrying a SkuResult with the
        // exception. A collection whose ids are all filtered out yields an error Single instead,
        // so callers must handle both forms.
        if (CollectionUtils.isEmpty(guids)) {
            final IllegalArgumentException exception = new IllegalArgumentException("guid is null or empty");
            Logger2.error("SkuManager", "requestSkuMetadataByGuids error", exception);
            return Single.just(new SkuResult<Collection<Sku>>(exception));
        }

        // Collections2.filter returns a live view, so each size() call applies the predicate again
        // and later changes to guids show through. For ["a", "", null] the filtered size is 1, so
        // the log shows a,,null and the query runs for a alone.
        final Collection<String> filteredGuids = Collections2.filter(guids, GuidPredicate.instance());
        if (filteredGuids.size() != guids.size()) {
            Logger2.error("SkuManager", "guids validate failed!", new Throwable(Joiner.on(",").useForNull("null").join(guids)));
        }

        if (CollectionUtils.isEmpty(filteredGuids)) {
            return Single.error(new IllegalArgumentException("empty guid collection"));
        }

        // Option flags go to builder setters: cacheEnabled to setThrowOnNotFound, networkEnabled
        // to setThrowOnNotSupported and validationEnabled to setOnlySupported.
        return new SkuManagerBase(
                new SkuManagerBase.SkuQueryConfig.SkuQueryConfigBuilder()
                        .setGuids(filteredGuids, totalRequestCount)
                        .setStatus(options.mode)
                        .setThrowOnNotFound(options.cacheEnabled)
                        .setThrowOnNotSupported(options.networkEnabled)
                        .setOnlySupported(options.validationEnabled)
                        .build()
        ).querySkuMetadata();
    }

    public static Single<SkuResult<Collection<Sku>>> requestSkuMetadataByShadeIds(final Collection<String> shadeIds, int totalRequestCount, final SkuRequestOptions options) {
        // Same checks as the guid request, but ids are filtered with ShadeIdPredicate, the query
        // is a ReleaseSkuManager, and the shade ids enter the configuration through setGuids.
        if (CollectionUtils.isEmpty(shadeIds)) {
            final IllegalArgumentException exception = new IllegalArgumentException("guid is null or empty");
            Logger2.error("SkuManager", "requestSkuMetadataByShadeIds error", exception);
            return Single.just(new SkuResult<Collection<Sku>>(exception));
        }

        final Collection<String> filteredGuids = Collections2.filter(shadeIds, ShadeIdPredicate.instance());
        if (filteredGuids.size() != shadeIds.size()) {
            Logger2.error("SkuManager", "guids validate failed!", new Throwable(Joiner.on(",").useForNull("null").join(shadeIds)));
        }

        if (CollectionUtils.isEmpty(filteredGuids)) {
            return Single.error(new IllegalArgumentException("empty guid collection"));
        }

        return new ReleaseSkuManager(
                new SkuManagerBase.SkuQueryConfig.SkuQueryConfigBuilder()
                        .setGuids(filteredGuids, totalRequestCount)
                        .setStatus(options.mode)
                        .setThrowOnNotFound(options.cacheEnabled)
                        .setThrowOnNotSupported(options.networkEnabled)
                        .setOnlySupported(options.validationEnabled)
                        .build()
        ).querySkuMetadata();
    }

    public static boolean allSkuFilesExist(final SkuEntity skuEntity) {
        // Starts true and ANDs in one check per SkuContentPaths.Kind. Once a file is missing, &&
        // skips the remaining exists() calls, and with no kinds the result stays true.
        boolean exist = true;

        for (final SkuContentPaths.Kind type : SkuContentPaths.Kind.values()) {
            exist = exist && new File(SkuContentPaths.getPath(skuEntity.getGuid(), type)).exists();
        }
        return exist;
    }

    //==========================================================================================
    //========================================== Save ==========================================
    //==========================================================================================

    public static void saveSkuMetadata(final Sku sku) {
        // Serializes the SKU, wrapped in a SkuHolder, with the shared Gson instance. The JSON is
        // then recorded in the writable database under the SKU's GUID with type SKU.
        final String stringRep = SettingsHolder.GSON.toJson(new SkuHolder(sku));
        IdUsageStore.record(YMKDatabase.getWritableDatabase2(), IdUsageStore.IdUsageRecord.create(sku.skuGUID, IdUsageStore.IdUsageType.SKU, stringRep, 0L));
    }
}

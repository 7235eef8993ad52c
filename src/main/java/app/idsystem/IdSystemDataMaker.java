/*
 * Builds the TemplateResult and TemplateRecords for one ID-system load, as the last flatMap of
 * getIdSystemData2. apply fills the result's TemplateData from the resolved patterns, textures and
 * palettes in that order, while patterns that carry a zip are only registered for a later
 * download. Without such zips it returns the records at once; otherwise it downloads each zip,
 * counts the downloads and passes the counter, this maker, the resolved data and the result to
 * TemplateDownloadFunction. collectComponents gives every id in idGroup one record, with 0 for ids
 * that resolved to nothing.
 */
package app.idsystem;

import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.KernelHandler;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import io.reactivex.functions.Function;
import beauty.util.TemplateUtils;
import com.google.common.collect.ImmutableList;
import app.prefs.Logger2;
import io.reactivex.Observable;
import io.reactivex.Single;
import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import makeup.template.ThumbnailTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

final class IdSystemDataMaker implements Function {
    private DownloadTaskCancelable downloadManager;
    private int requestId;
    /**
     * Every id the caller asked for, including those filtered out earlier; collectComponents uses
     * it as the list of ids that must each get a record.
     */
    private List idGroup;
    /**
     * When empty, records are made with an empty category list instead of a category id.
     */
    private String categoryId;
    private BeautyMode beautyMode;
    private PaletteSourceType cameraType;
    private String sku;
    private float intensity;

    IdSystemDataMaker(final DownloadTaskCancelable downloadManager,
                      final int requestId,
                      final List idGroup,
                      final String categoryId,
                      final BeautyMode beautyMode,
                      final PaletteSourceType cameraType,
                      final String sku,
                      final float intensity) {
        this.downloadManager = downloadManager;
        this.requestId = requestId;
        this.idGroup = idGroup;
        this.categoryId = categoryId;
        this.beautyMode = beautyMode;
        this.cameraType = cameraType;
        this.sku = sku;
        this.intensity = intensity;
    }

    /**
     * Works on a copy so idGroup stays intact; each resolved pattern, texture and palette yields a
     * record carrying its Long, and its guid is removed from the copy. Whatever is left gets a
     * record with 0. Example: idGroup [a, b, c] with pattern a and palette c resolved gives
     * records a, c, then b with 0.
     */
    final void collectComponents(final ResourceRegistry.ResourceRegistryData resData, final ImmutableList.Builder<TemplateRecord> processedInfoBuilder) {
        List<String> copy = new ArrayList<>(idGroup);
        for (Pair<ItemTemplate, Long> templatePair : resData.effectPairs) {
            processedInfoBuilder.add(!TextUtils.isEmpty(categoryId) ?
                    new TemplateRecord(templatePair.first.attr_guid, categoryId, templatePair.second) :
                    new TemplateRecord(templatePair.first.attr_guid, Collections.emptyList(), templatePair.second));
            // List.remove(Object) drops only the first match, so an id listed twice in idGroup
            // still gets a 0 record for its second copy.
            copy.remove(templatePair.first.attr_guid);
        }
        for (Pair<ThumbnailTemplate, Long> stylePair : resData.stylePairs) {
            processedInfoBuilder.add(!TextUtils.isEmpty(categoryId) ?
                    new TemplateRecord(stylePair.first.attr_guid, categoryId, stylePair.second) :
                    new TemplateRecord(stylePair.first.attr_guid, Collections.emptyList(), stylePair.second));
            copy.remove(stylePair.first.attr_guid);
        }
        for (Pair<PaletteData, Long> paletteDataLongPair : resData.filterPairs) {
            processedInfoBuilder.add(!TextUtils.isEmpty(categoryId) ?
                    new TemplateRecord(paletteDataLongPair.first.attr_guid, categoryId, paletteDataLongPair.second) :
                    new TemplateRecord(paletteDataLongPair.first.attr_guid, Collections.emptyList(), paletteDataLongPair.second));
            copy.remove(paletteDataLongPair.first.attr_guid);
        }
        for (String emptyId : copy) {
            processedInfoBuilder.add(!TextUtils.isEmpty(categoryId) ?
                    new TemplateRecord(emptyId, categoryId, 0) :
                    new TemplateRecord(emptyId, Collections.emptyList(), 0));
        }
    }

    /** Counts one more downloaded pattern zip of the request. */
    static void trackIndex(final int requestId, final AtomicInteger downloaded) {
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] pattern zip downloaded, count=" + downloaded.incrementAndGet());
    }

    /** Once the pattern zips are downloaded (each stores its own pattern), the records of the request. */
    static Pair<List<TemplateRecord>, EffectRepository.TemplateResult> applyAccessories(final IdSystemDataMaker owner,
            final ResourceRegistry.ResourceRegistryData resData, final EffectRepository.TemplateResult effectResult) {
        final ImmutableList.Builder<TemplateRecord> processedInfoBuilder = ImmutableList.builder();
        owner.collectComponents(resData, processedInfoBuilder);
        return new Pair<List<TemplateRecord>, EffectRepository.TemplateResult>(processedInfoBuilder.build(), effectResult);
    }

    /**
     * Each texture attaches itself to effectData, with the resolved data available for lookups.
     */
    private static void applyTextures(final EffectRepository.TemplateData effectData, final ResourceRegistry.ResourceRegistryData resData) {
        for (Pair<ThumbnailTemplate, Long> stylePair : resData.stylePairs) {
            stylePair.first.attachThumbnail(effectData, resData);
        }
    }

    /**
     * A pattern without a zip is converted into effectData right away; one with a zip only gets a
     * PatternComponent keyed by its guid, to be downloaded in apply. A zip pattern with an empty
     * guid, or any zip pattern when the request's beauty mode maps to EYE_CONTACT, adds nothing
     * here.
     */
    private void applyPatterns(final EffectRepository.TemplateData effectData, final ResourceRegistry.ResourceRegistryData resData) throws JSONException {
        for (Pair<ItemTemplate, Long> templatePair : resData.effectPairs) {
            if (TextUtils.isEmpty(templatePair.first.attr_itemZIP)) {
                Logger2.log("IdSystemDataHelper", "no zip, pattern id: " + templatePair.first.attr_guid);
                templatePair.first.toEffectBundleUsing(effectData, cameraType, sku, intensity, resData);
            } else {
                Logger2.log("IdSystemDataHelper", "has zip, pattern id: " + templatePair.first.attr_guid
                        + ", zip: " + templatePair.first.attr_itemZIP);
                if (!TextUtils.isEmpty(templatePair.first.attr_guid)) {
                    // The check uses the mode of the whole request, not of this pattern, so it
                    // gives the same answer for every pattern of the request.
                    if (!IdSystemDataHelper.eyeContactModes.contains(BeautyMode.valueOfSkuFeatureType(TemplateUtils.modeToKey(beautyMode)))) {
                        effectData.zipDownloadComponents.put(templatePair.first.attr_guid, new KernelHandler.PatternComponent(templatePair.first.attr_guid));
                    }
                }
            }
        }
    }

    /**
     * Each palette parses itself into effectData for this request's SKU and palette source type.
     */
    private void applyPalettes(final EffectRepository.TemplateData effectData, final ResourceRegistry.ResourceRegistryData resData) {
        for (Pair<PaletteData, Long> templatePair : resData.filterPairs) {
            templatePair.first.parseWith(effectData, sku, cameraType, resData);
        }
    }

    @Override
    public Object apply(final Object resourceRegistry) throws Exception {
        final ResourceRegistry.ResourceRegistryData value = (ResourceRegistry.ResourceRegistryData) resourceRegistry;
        // Cancellation is checked before any work; a canceled request fails here without building
        // anything.
        downloadManager.throwIfCanceled();
        final EffectRepository.TemplateResult effectResult = new EffectRepository.TemplateResult();
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #makeData(); begin");
        final EffectRepository.TemplateData effectData = effectResult.getData();
        // Patterns run first so zipDownloadComponents is filled before the emptiness check below.
        applyPatterns(effectData, value);
        applyTextures(effectData, value);
        applyPalettes(effectData, value);
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #makeData(); end");

        // No zip to fetch, so the records are built at once and emitted with the result in a ready
        // Single.
        if (effectResult.getData().zipDownloadComponents.isEmpty()) {
            Logger2.log("IdSystemDataHelper", "no idcZipDownloadComponents");
            final ImmutableList.Builder<TemplateRecord> processedInfoBuilder = ImmutableList.builder();
            collectComponents(value, processedInfoBuilder);
            return Single.just(new Pair<List<TemplateRecord>, EffectRepository.TemplateResult>(processedInfoBuilder.build(), effectResult));
        }
        Logger2.log("IdSystemDataHelper", "has idcZipDownloadComponents, total: " + effectResult.getData().zipDownloadComponents.size());
        // Each zip is fetched through ResourceFetchFunction; collectInto counts the completed
        // fetches in one AtomicInteger before the final mapping runs, so that mapping runs only
        // after every fetch has succeeded.
        return Observable.fromIterable(effectResult.getData().zipDownloadComponents.values())
                .flatMapSingle(ResourceFetchFunction.create(downloadManager))
                .collectInto(new AtomicInteger(0), CountingConsumer.create(requestId))
                .map(TemplateDownloadFunction.create(this, value, effectResult));
    }
}

/*
 * RxJava function that turns a list of TemplateIdList.Response components into a Single of
 * resource-registry data for one request. apply flattens the components into three lists of
 * (template, Long) pairs and checks that every requested id appears among their guids. It then
 * drops each entry whose stored TemplateRecord already has the same update time, and downloads
 * images for the rest. The three download streams are merged, their emissions are gathered into
 * one ConcurrentHashMap, and PatternImageMapper builds the result from that map and the filtered
 * lists. Validation failures are returned as Single.error rather than thrown from apply.
 */
package app.idsystem;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.FluentIterable;
import com.renvivel.perfectlib.exceptions.IdSystemDataNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import io.reactivex.functions.Function;
import dao.IdSystemInfoDao;
import app.prefs.Logger2;
import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import makeup.template.ThumbnailTemplate;
import com.google.common.base.Optional;
import app.network.NetworkTaskManager;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

final class IdSystemDataLoader implements Function {
    /**
     * Cancelable download handle passed unchanged to each per-item download function.
     */
    private com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader;
    /**
     * Network priority given to every image download that apply starts.
     */
    private NetworkTaskManager.Priority quality;
    /**
     * Number shown as [#n] in each log line and error message, tying them to one request.
     */
    private int requestId;
    /**
     * Requested guids; apply fails unless each one is found among the component guids.
     */
    private List<String> ids;

    IdSystemDataLoader(final int requestId,
                       final List<String> ids,
                       final NetworkTaskManager.Priority quality,
                       final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        this.requestId = requestId;
        this.ids = ids;
        this.quality = quality;
        this.downloader = downloader;
    }

    /**
     * Reads attr_guid from a pair whose first element is PaletteData; a pair holding another type
     * fails with ClassCastException.
     */
    static String getPaletteGuid(final Pair pair) {
        final PaletteData palette = (PaletteData) pair.first;
        return palette.attr_guid;
    }

    static String getTextureGuid(final Pair pair) {
        final ThumbnailTemplate texture = (ThumbnailTemplate) pair.first;
        return texture.attr_guid;
    }

    static String getPatternGuid(final Pair pair) {
        final ItemTemplate pattern = (ItemTemplate) pair.first;
        return pattern.attr_guid;
    }

    /**
     * Keeps, in input order, each pair whose guid has no stored TemplateRecord or whose stored
     * update time differs from the pair's Long. Example: stored 100 against pair value 101 keeps
     * the pair; 100 against 100 drops it. An empty input gives an empty list.
     */
    private static ArrayList<Pair<ItemTemplate, Long>> filterStalePatterns(final List<Pair<ItemTemplate, Long>> all) {
        final ArrayList<Pair<ItemTemplate, Long>> unpopulated = new ArrayList<>();
        for (final Pair<ItemTemplate, Long> pattern : all) {
            // keep only entries without an up-to-date stored copy
            final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
            final Optional<TemplateRecord> cacheFetchFunction = IdSystemInfoDao.findByGuid(database, pattern.first.attr_guid);
            // second.longValue() unboxes the Long, so a null update time would throw
            // NullPointerException here.
            if (!cacheFetchFunction.isPresent() || cacheFetchFunction.get().getUpdateTime() != pattern.second.longValue()) {
                unpopulated.add(pattern);
            }
        }
        return unpopulated;
    }

    /**
     * Applies the same staleness rule as filterStalePatterns to texture pairs.
     */
    private static ArrayList<Pair<ThumbnailTemplate, Long>> filterStaleTextures(final List<Pair<ThumbnailTemplate, Long>> all) {
        final ArrayList<Pair<ThumbnailTemplate, Long>> unpopulated = new ArrayList<>();
        for (final Pair<ThumbnailTemplate, Long> texture : all) {
            // keep only entries without an up-to-date stored copy
            final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
            final Optional<TemplateRecord> cacheFetchFunction = IdSystemInfoDao.findByGuid(database, texture.first.attr_guid);
            if (!cacheFetchFunction.isPresent() || cacheFetchFunction.get().getUpdateTime() != texture.second.longValue()) {
                unpopulated.add(texture);
            }
        }
        return unpopulated;
    }

    /**
     * Applies the same staleness rule as filterStalePatterns to palette pairs.
     */
    private static ArrayList<Pair<PaletteData, Long>> filterStalePalettes(final List<Pair<PaletteData, Long>> all) {
        final ArrayList<Pair<PaletteData, Long>> unpopulated = new ArrayList<>();
        for (final Pair<PaletteData, Long> palette : all) {
            // keep only entries without an up-to-date stored copy
            final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
            final Optional<TemplateRecord> cacheFetchFunction = IdSystemInfoDao.findByGuid(database, palette.first.attr_guid);
            if (!cacheFetchFunction.isPresent() || cacheFetchFunction.get().getUpdateTime() != palette.second.longValue()) {
                unpopulated.add(palette);
            }
        }
        return unpopulated;
    }

    @Override
    public final Object apply(final Object input) throws Exception {
        // The input must be a List of TemplateIdList.Response; the mappers below cast each
        // element.
        final List components = (List) input;
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] get valid components from IdSystemParser.Response");

        // transformAndConcat flattens each response's collection into one list, so a response with
        // none of a kind adds nothing to that list.
        final List patternList = FluentIterable.from(components).transformAndConcat(ComponentIdMapper.getInstance()).toList();
        final List textureList = FluentIterable.from(components).transformAndConcat(ComponentDataMapper.getInstance()).toList();
        final List paletteList = FluentIterable.from(components).transformAndConcat(ComponentStatusMapper.getInstance()).toList();

        // The request fails as wholly invalid only when all three flattened lists are empty.
        if (patternList.isEmpty() && textureList.isEmpty() && paletteList.isEmpty()) {
            return Single.error(new IdSystemDataNotFoundException("[#" + this.requestId + "] All components are invalid . ids=" + this.ids));
        }

        // The HashSet merges guids of all three kinds, so an id passes the check below whichever
        // kind it belongs to, and duplicate guids collapse.
        final Collection obtainedIDs = new HashSet<>(Lists.transform(patternList, PairMapper.getInstance()));
        obtainedIDs.addAll(Lists.transform(textureList, TextureGuidMapper.getInstance()));
        obtainedIDs.addAll(Lists.transform(paletteList, PatternGuidMapper.getInstance()));

        // Example: ids [a, b] with obtained guids {a, c} fails because b is missing; extra guids
        // such as c are allowed.
        if (!obtainedIDs.containsAll(this.ids)) {
            return Single.error(new IdSystemDataNotFoundException("[#" + this.requestId + "] One or more components are invalid. ids=" + this.ids));
        }

        // Staleness filtering runs only after validation, so an invalid request never queries the
        // database.
        final ArrayList<Pair<ItemTemplate, Long>> filtered_patterns = filterStalePatterns(patternList);
        final ArrayList<Pair<ThumbnailTemplate, Long>> filtered_textures = filterStaleTextures(textureList);
        final ArrayList<Pair<PaletteData, Long>> filtered_palettes = filterStalePalettes(paletteList);

        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] filteredPatterns.size()=" + filtered_patterns.size());
        // When every entry is already stored with a matching time, no download starts and the
        // shared EMPTY_DATA result is returned.
        if (filtered_patterns.isEmpty() && filtered_textures.isEmpty() && filtered_palettes.isEmpty()) {
            return Single.just(ResourceRegistry.ResourceRegistryData.EMPTY_DATA);
        }

        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] trigger #downloadPatternImages(); start");
        // merge subscribes to all three streams, and flatMap may keep several downloads active at
        // once. Each emitted value goes into the ConcurrentHashMap through PutAllConsumer, and map
        // runs once after all streams complete. An error in any download ends the Single with that
        // error.
        return Observable
                .merge(Observable
                        .fromIterable(filtered_textures)
                        .flatMap(TextureDownloadFunction.create(quality, downloader)),
                        Observable
                        .fromIterable(filtered_patterns)
                        .flatMap(PaletteDownloadFunction.create(quality, downloader)),
                        Observable
                                .fromIterable(filtered_palettes)
                                .flatMap(PatternDownloadFunction.create(quality, downloader)))
                .collectInto(new ConcurrentHashMap<>(), PutAllConsumer.getInstance())
                .map(PatternImageMapper.create(requestId, filtered_patterns, filtered_textures, filtered_palettes));
    }
}

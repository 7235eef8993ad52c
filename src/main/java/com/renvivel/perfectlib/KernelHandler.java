/*
 * Gathers, for a batch of SKUs, everything that must be downloaded and stored before those SKUs
 * can be used, then tracks those downloads and writes the results to the database. doCollectData
 * walks each SKU once. A background SKU contributes image downloads and a background record. Any
 * other SKU contributes effects from its palettes, patterns and colors, plus cached-image records,
 * and each needed download becomes a DownloadComponent that is indexed both ways against the SKU
 * GUID. While downloads run, onComponentDownloaded and onComponentFailed update those indexes
 * under one lock and report which SKUs are finished or dropped; insertToDb then writes what
 * remains in a single transaction.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Sets;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.HashMultimap;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.exceptions.IdSystemDataNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.fennero.camera.ImageMatcher;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfoDao;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkTask;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.MaskRecord;
import com.renvivel.perfectlib.ph.template.PaletteEntry;
import com.renvivel.perfectlib.ph.template.TemplateIdList;
import com.renvivel.perfectlib.ph.template.RoomSku;
import com.renvivel.perfectlib.ph.template.RoomSkuEntry;
import com.renvivel.perfectlib.hc.database.ymk.ImageItem;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import beauty.util.TemplateUtils;
import color.ValueParser;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import db.CursorHelper;
import app.network.Download;
import app.network.DownloadBuilder;
import app.network.DownloadListener;
import app.network.Pair2;
import app.sdkinit.InitSingletons;
import java.net.URI;
import app.network.NetworkTaskManager;
import com.google.common.io.Files;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import app.idsystem.IdSystemDataHelper;
import app.idsystem.ImageDownloadTarget;
import app.idsystem.ResourceRegistry;
import imagecache.CachedImage;
import imagecache.CachedImageDao;
import download.FileDownloader;
import app.io.IoUtils;
import feature.FeatureType;
import json.GsonHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import makeup.ColorTemplate;
import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import paths.CachePaths;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import app.makeup.net.TemplateIdsRequest;
import skucontent.RoomContent;
import skucontent.SkuContentPaths;
import skucontent.SkuRegistry;
import dao.IdSystemInfoDao;
import trace.Tracer;
import app.prefs.CollectionUtils;
import com.google.common.base.Throwables;
import app.prefs.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Collects the download components and database records that are needed for a set of SKUs.
 */
public final class KernelHandler {

    /**
     * Traces the whole collection pass in doCollectData.
     */
    private static final Tracer COLLECT_DATA_TRACE = Tracer.create(false, "SkuDataForProtocol::collectData");
    private static final Tracer INSERT_TOTAL_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::total");
    /**
     * The numbered insert tracers wrap the steps of insertAll in the order they run; the total and
     * transaction tracers wrap insertToDb around them.
     */
    static final Tracer INSERT_SKUS_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::1");
    static final Tracer INSERT_BACKGROUNDS_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::2");
    static final Tracer INSERT_EFFECTS_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::3");
    static final Tracer INSERT_TEMPLATE_IDS_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::4");
    static final Tracer INSERT_IMAGES_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::5");
    static final Tracer INSERT_ALL_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::6");
    private static final Tracer INSERT_TRANSACTION_TRACE = Tracer.create(false, "SkuDataForProtocol::insertToDb::7");
    /**
     * Only SKUs whose type equals this single earrings string also have the plain pattern GUID
     * list in item.info.pattern read by collectPatterns.
     */
    private static final List<String> EARRING_TYPES = Collections.singletonList(FeatureType.EARRINGS.toString());
    /**
     * Guards the multimaps, which are not thread-safe. doCollectData, getSku,
     * getSkusWithoutComponents, the two component callbacks and insertToDb all synchronize on it.
     */
    private final Object lock = new Object();
    /**
     * Records the order in which SKUs were accepted. insertAll walks this queue and looks each
     * GUID up in skus, so GUIDs removed from skus by onComponentFailed are skipped there.
     */
    final Queue<String> skuGuids = new LinkedBlockingQueue<>();
    final Map<String, Sku> skus = new ConcurrentHashMap<>();
    /**
     * One SKU GUID can map to many effect results, and duplicates are kept because this is a list
     * multimap.
     */
    final Multimap<String, EffectRepository.TemplateResult> effects = ArrayListMultimap.create();
    /**
     * Pending component ids per SKU. Together with skusByComponentId below, it forms a two-way
     * index: a SKU is complete once its set here becomes empty.
     */
    private final SetMultimap<String, String> componentIdsBySku = HashMultimap.create();
    private final SetMultimap<String, String> skusByComponentId = HashMultimap.create();
    /**
     * Template or pattern GUID to the SKUs that use it. insertAll writes each pair as a
     * TemplateRecord.
     */
    final Multimap<String, String> skusByTemplateId = HashMultimap.create();
    /**
     * Keyed by the background's own GUID, so two SKUs with the same background store one record.
     */
    final Map<String, BackgroundInfo> backgrounds = new ConcurrentHashMap<>();
    /**
     * Only this class adds to componentSet; callers read it through the unmodifiable components
     * view.
     */
    private final Set<DownloadComponent> componentSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
    final Set<DownloadComponent> components = Collections.unmodifiableSet(componentSet);
    /**
     * Keyed by image URL. updateImagePath fills in the local path on every builder for a URL once
     * that file arrives.
     */
    final Multimap<String, CachedImage.Builder> imageBuilders = ArrayListMultimap.create();
    /**
     * Ensures one PatternComponent per pattern GUID across the whole batch. Later SKUs using the
     * same pattern still get their skusByTemplateId entry.
     */
    private final Set<String> queuedPatternIds = Sets.newHashSet();
    /**
     * Lets onComponentDownloaded report each SKU as complete at most once.
     */
    private final Collection<String> completedSkuGuids = new HashSet<>();

    /**
     * Converts each color of the item into an effect and stores it under the SKU. It returns true
     * if at least one color produced an effect, so a null or empty colors list yields false.
     */
    private static boolean collectColors(KernelHandler data, Sku sku, Sku.SkuItem item) {
        String skuGUID = sku.skuGUID;
        boolean collected = false;
        for (ColorTemplate color : CollectionUtils.nullToEmpty(item.info.itemContent.colors)) {
            Optional<EffectRepository.TemplateData> effect = color.toEffect(sku.type, PaletteSourceType.SKU);
            if (effect.isPresent()) {
                EffectRepository.TemplateData value = effect.get();
                data.effects.put(skuGUID, new EffectRepository.TemplateResult(value));
                collected = true;
            }
        }
        return collected;
    }

    /**
     * Handles patterns in two ways. 3D patterns and patterns of accessory SKUs become
     * PatternComponents that fetch a whole content package. All other patterns become an effect
     * bundle whose id-system components are queued one by one. Any Throwable, including the
     * checkState on an empty GUID, is logged and ends the item early, returning whatever was
     * collected so far rather than failing the batch.
     */
    private static boolean collectPatterns(KernelHandler data, Sku sku, Sku.SkuItem item) {
        String skuGUID = sku.skuGUID;
        boolean collected = false;
        try {
            for (ItemTemplate pattern : CollectionUtils.nullToEmpty(item.info.itemContent.patterns)) {
                // A pattern counts as 3D when its parsed texture-mode set contains REAL_3D.
                boolean is3d = ImageMatcher.parseSet(pattern.attr_texture_supported_mode)
                        .contains(ImageMatcher.REAL_3D);
                FeatureType ring = FeatureType.RING;
                FeatureType bracelet = FeatureType.BRACELET;
                FeatureType watch = FeatureType.WATCH;
                FeatureType necklace = FeatureType.NECKLACE;
                // The category check below compares ValueParser.toCategory(sku.type) against these
                // four types.
                List<FeatureType> accessoryTypes = ImmutableList.of(ring, bracelet, watch, necklace);
                // 3D and accessory patterns are fetched through the ID system as whole content packages.
                if (is3d || accessoryTypes.contains(ValueParser.toCategory(sku.type))) {
                    String patternGuid = pattern.attr_patternGuid;
                    Preconditions.checkState(!TextUtils.isEmpty(patternGuid),
                            "patternGuid is empty. productGuid=" + skuGUID + ", skuGuid=" + pattern.attr_guid);
                    collected = true;
                    // The mapping and component are added only if filterDownloadedIds leaves this
                    // GUID in its result. collected is set either way, so a pattern left out of
                    // that result still counts as content.
                    if (!IdSystemDataHelper.filterDownloadedIds(Collections.singletonList(patternGuid), skuGUID, -98432).isEmpty()) {
                        data.skusByTemplateId.put(patternGuid, skuGUID);
                        if (!data.queuedPatternIds.contains(patternGuid)) {
                            // This compares the raw sku.type, not the category. Accessory SKUs
                            // pass the pattern itself, which installContent needs to build an
                            // effect when the package has no XML; a 3D pattern of any other type
                            // gets no pattern.
                            if (!sku.type.equals(watch.toString()) && !sku.type.equals(bracelet.toString())
                                    && !sku.type.equals(ring.toString()) && !sku.type.equals(necklace.toString())) {
                                data.componentSet.add(new PatternComponent(patternGuid, sku));
                            } else {
                                data.componentSet.add(new PatternComponent(patternGuid, sku, pattern));
                            }
                            data.queuedPatternIds.add(patternGuid);
                        }
                    }
                    // Skips the effect-bundle path below for patterns handled as packages.
                    continue;
                }
                EffectRepository.TemplateData effect = pattern.toEffectBundle(null, PaletteSourceType.SKU, sku.type,
                        EffectRepository.DEFAULT_INTENSITY);
                collected = true;
                // The IDC files are downloaded as one unit only if the feature supports them and
                // no mask points to an .obb file. That unit is an IdcFilesComponent whose id is
                // the pattern's attr_guid and whose completion action is SkuRunnable2.
                boolean useIdcFiles = usesIdcFiles(sku) && !hasObbMask(pattern);
                if (useIdcFiles) {
                    Map<String, ImageDownloadTarget> idcFiles = getIdcFiles(sku, pattern);
                    DownloadComponent component = new IdcFilesComponent(pattern.attr_guid, idcFiles.values(),
                            SkuRunnable2.create(data, sku, pattern, idcFiles));
                    data.componentIdsBySku.put(skuGUID, component.getId());
                    data.skusByComponentId.put(component.getId(), skuGUID);
                    data.componentSet.add(component);
                }
                // The effect is stored only inside this loop, once for each component that is not
                // skipped. The component matching the pattern's own GUID is skipped when the
                // IdcFilesComponent above already covers it.
                for (EffectRepository.TemplateComponent idcItem : effect.idSystemComponents.values()) {
                    if (useIdcFiles && pattern.attr_guid.equals(idcItem.getGuid())) {
                        continue;
                    }
                    data.effects.put(skuGUID, new EffectRepository.TemplateResult(effect));
                    data.componentIdsBySku.put(skuGUID, idcItem.getGuid());
                    data.skusByComponentId.put(idcItem.getGuid(), skuGUID);
                    data.skusByTemplateId.put(idcItem.getGuid(), skuGUID);
                    // For eye-contact SKUs the id is still indexed but no IdcComponent is queued,
                    // so the SKU completes only when a component with that same id is reported to
                    // onComponentDownloaded.
                    if (!sku.type.equals(FeatureType.EYE_CONTACT.toString())) {
                        data.componentSet.add(new IdcComponent(idcItem));
                    }
                }
            }
            // Only earring SKUs go on to the pattern GUID list. These entries use the same
            // filtering and dedup as above, but never pass the pattern to the component.
            if (!EARRING_TYPES.contains(sku.type)) {
                return collected;
            }
            for (String patternGuid : CollectionUtils.nullToEmpty(item.info.pattern)) {
                Preconditions.checkState(!TextUtils.isEmpty(patternGuid),
                        "patternGuid is empty. productGuid=" + skuGUID + ", skuGuid=" + item.itemGUID);
                collected = true;
                if (!IdSystemDataHelper.filterDownloadedIds(Collections.singletonList(patternGuid), skuGUID, -84242).isEmpty()) {
                    data.skusByTemplateId.put(patternGuid, skuGUID);
                    if (!data.queuedPatternIds.contains(patternGuid)) {
                        data.componentSet.add(new PatternComponent(patternGuid, sku));
                        data.queuedPatternIds.add(patternGuid);
                    }
                }
            }
            return collected;
        } catch (Throwable e) {
            Logger2.error("SkuDataForProtocol", "[collectData] parse pattern failed. skuId=" + skuGUID, e);
            return collected;
        }
    }

    /**
     * Builds CachedImage builders, keyed by URL, from every room image and every eyewear frame
     * thumbnail of the SKU. If a room folder is given, each recognized room image is copied to the
     * file the downloader would use for its URL, and its builder gets that path and size.
     * Unrecognized names and failed copies fall back to a URL-only builder.
     */
    private static Multimap<String, CachedImage.Builder> getImageInfoBuilders(Sku sku, String roomFolder,
            ImageFileHandler handler) {
        RoomContent roomContent;
        if (roomFolder != null) {
            roomContent = new RoomContent(sku, roomFolder);
        } else {
            roomContent = null;
        }
        Multimap<String, CachedImage.Builder> builders = ArrayListMultimap.create();
        // sku.info.room and its skus list must be non-null here.
        for (RoomSku roomSku : sku.info.room.skus) {
            Iterator<RoomSkuEntry> iterator = roomSku.sku.iterator();
            while (iterator.hasNext()) {
                for (ImageItem image : iterator.next().image) {
                    String attr_path = image.attr_path;
                    if (!TextUtils.isEmpty(attr_path)) {
                        CachedImage.Builder builder = new CachedImage.Builder().url(attr_path).skuGuid(sku.skuGUID)
                                .source(CachedImageDao.Source.SKU);
                        if (roomContent != null) {
                            String attr_name = image.attr_name;
                            // With a room folder, an image with no name gets no builder at all;
                            // without one, it still gets a URL-only builder.
                            if (attr_name == null) {
                                continue;
                            }
                            String roomImagePath;
                            switch (attr_name) {
                                case "menu":
                                    roomImagePath = roomContent.getMenuPath();
                                    break;
                                case "item_thumbnail":
                                    roomImagePath = roomContent.getItemThumbnailPath(image.attr_item_guid);
                                    break;
                                case "menu_popup_n":
                                    roomImagePath = roomContent.getMenuPopupPath();
                                    break;
                                case "sku_thumbnail":
                                    roomImagePath = roomContent.getSkuThumbnailPath();
                                    break;
                                default:
                                    // An unrecognized name yields an empty path, so the copy is
                                    // skipped and the URL-only builder is stored below.
                                    roomImagePath = "";
                                    break;
                            }
                            if (!TextUtils.isEmpty(roomImagePath)) {
                                try {
                                    // The copy goes to the downloader's own target file for this
                                    // URL, so later lookups by URL find it as if it had been
                                    // downloaded.
                                    File file = new File(new FileDownloader.Request(attr_path).getFile().getPath());
                                    Files.copy(new File(roomImagePath), file);
                                    builders.put(attr_path, builder.filePath(file.getAbsolutePath()).fileSize(file.length()));
                                    // The continue prevents the URL-only builder below from being
                                    // added a second time.
                                    continue;
                                } catch (Throwable e) {
                                    Logger2.error("SkuDataForProtocol",
                                            "[getImageInfoBuilders] can't copy image from room folder.", e);
                                }
                            }
                        }
                        builders.put(attr_path, builder);
                    }
                }
            }
        }
        Sku.ExtraInfo extraInfo = sku.extraInfo;
        if (extraInfo != null) {
            Sku.ExtraInfo.EyewearInfo eyewearInfo = extraInfo.eyewearInfo;
            if (eyewearInfo != null) {
                for (Sku.ExtraInfo.EyewearInfo.EyewearAttributes.EyewearFrame frame : eyewearInfo.eyewear_attributes.frames) {
                    String frame_thumbnail = frame.frame_thumbnail;
                    if (!TextUtils.isEmpty(frame_thumbnail)) {
                        CachedImage.Builder builder = new CachedImage.Builder().url(frame_thumbnail).skuGuid(sku.skuGUID)
                                .source(CachedImageDao.Source.SKU);
                        if (handler != null) {
                            // The handler is expected to write the file at this path.
                            // file.length() is read straight after it runs and is 0 if no file
                            // exists there.
                            File file = new File(new FileDownloader.Request(frame_thumbnail).getFile().getPath());
                            handler.handle(frame_thumbnail, file.getAbsolutePath());
                            builder.filePath(file.getAbsolutePath()).fileSize(file.length());
                        }
                        builders.put(frame_thumbnail, builder);
                    }
                }
            }
        }
        return builders;
    }

    /**
     * The component id is the local path for the URL, so two requests for the same URL produce the
     * same id. The created FileConsumer receives the downloaded file.
     */
    private static ImageComponent createImageComponent(KernelHandler data, String url) {
        return new ImageComponent(new FileDownloader.Request(url), FileConsumer.create(data, url));
    }

    /**
     * Collects without a room folder or an image handler, so every image needs its URL downloaded
     * or cached.
     */
    static KernelHandler collectData(Iterable<Sku> skus, Configuration.ImageSource source) {
        return doCollectData(skus, source, null, null);
    }

    static KernelHandler collectDataWithRoom(Iterable<Sku> skus, Configuration.ImageSource source, String roomFolder,
            ImageFileHandler handler) {
        return doCollectData(skus, source, roomFolder, handler);
    }

    /**
     * Runs inside the transaction opened by insertToDb. It writes SKUs, backgrounds, effects,
     * template ids and images, in that order.
     */
    private static void insertAll(KernelHandler data) {
        Tracer.Scope allScope = INSERT_ALL_TRACE.begin();
        Tracer.Scope skuScope = INSERT_SKUS_TRACE.begin();
        for (String skuGuid : data.skuGuids) {
            Sku sku = data.skus.get(skuGuid);
            if (sku != null) {
                // Only SKUs still present in skus are evicted and registered; background, effect,
                // template-id and image data are written from their own maps regardless.
                SkuDbHelper.evictSku(YMKDatabase.getWritableDatabase2(), sku);
                SkuRegistry.register(sku);
            }
        }
        skuScope.close();
        Tracer.Scope backgroundScope = INSERT_BACKGROUNDS_TRACE.begin();
        for (BackgroundInfo backgroundInfo : data.backgrounds.values()) {
            BackgroundInfoDao.INSTANCE.insertOrReplace(YMKDatabase.getWritableDatabase2(), backgroundInfo);
        }
        backgroundScope.close();
        Tracer.Scope effectScope = INSERT_EFFECTS_TRACE.begin();
        for (EffectRepository.TemplateResult entry : data.effects.values()) {
            EffectRepository.saveResult(entry);
        }
        effectScope.close();
        Tracer.Scope templateIdScope = INSERT_TEMPLATE_IDS_TRACE.begin();
        // Each template-to-SKU pair becomes one record with 0L as its third value. One template
        // shared by two SKUs gives two records.
        for (Map.Entry<String, String> entry : data.skusByTemplateId.entries()) {
            IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(),
                    new TemplateRecord(entry.getKey(), entry.getValue(), 0L));
        }
        templateIdScope.close();
        Tracer.Scope imageScope = INSERT_IMAGES_TRACE.begin();
        // Builders are built only now, so any path that updateImagePath set after collection is
        // included.
        for (CachedImage.Builder builder : data.imageBuilders.values()) {
            CachedImageDao.INSTANCE.insert(YMKDatabase.getWritableDatabase2(), builder.build());
        }
        imageScope.close();
        allScope.close();
    }

    /**
     * For the FILE source, each URL gets a download component only if no cached row exists and no
     * SKU already registered the same component id; builders are stored in every case. Example:
     * SKUs A and B share an uncached thumbnail, so only A waits on it and B can be reported
     * complete before it arrives. For any other source, only builders are stored and nothing is
     * downloaded.
     */
    private static void collectImages(KernelHandler data, Sku sku, Configuration.ImageSource source, String roomFolder,
            ImageFileHandler handler) {
        if (source == Configuration.ImageSource.FILE) {
            Multimap<String, CachedImage.Builder> builders = getImageInfoBuilders(sku, roomFolder, handler);
            for (String url : builders.keySet()) {
                Collection<CachedImage.Builder> collection = builders.get(url);
                List<CachedImage> cached = CachedImageDao.INSTANCE.queryByUrl(YMKDatabase.getReadableDatabase2(), url);
                DownloadComponent component = createImageComponent(data, url);
                if (cached.isEmpty() && !data.skusByComponentId.containsKey(component.getId())) {
                    data.componentIdsBySku.put(sku.skuGUID, component.getId());
                    data.skusByComponentId.put(component.getId(), sku.skuGUID);
                    data.componentSet.add(component);
                }
                data.imageBuilders.putAll(url, collection);
            }
            return;
        }
        for (Map.Entry<String, CachedImage.Builder> entry : getImageInfoBuilders(sku, roomFolder, handler).entries()) {
            data.imageBuilders.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Gives every builder for the URL the file's absolute path and current length; a URL with no
     * builders changes nothing.
     */
    static void updateImagePath(KernelHandler data, String url, File file) throws Exception {
        for (CachedImage.Builder builder : data.imageBuilders.get(url)) {
            builder.filePath(file.getAbsolutePath()).fileSize(file.length());
        }
    }

    /**
     * Replaces the palettes and items of every effect stored for the SKU with those of entry. Each
     * current effect goes through EffectRepository.copy before being changed, and the rebuilt list
     * replaces the old one under the SKU. An entry with a null or empty items list leaves
     * everything as it was.
     */
    public static void overrideEffects(Sku sku, KernelHandler data, EffectRepository.TemplateResult entry) {
        if (CollectionUtils.isNullOrEmpty(entry.getData().items)) {
            return;
        }
        Collection<EffectRepository.TemplateResult> entries = data.effects.get(sku.skuGUID);
        Collection<EffectRepository.TemplateResult> updated = new ArrayList<>();
        for (EffectRepository.TemplateResult current : entries) {
            EffectRepository.TemplateData effect = EffectRepository.copy(current.getData());
            effect.palettes.clear();
            effect.palettes.addAll(entry.getData().palettes);
            effect.items.clear();
            effect.items.addAll(entry.getData().items);
            updated.add(new EffectRepository.TemplateResult(effect));
        }
        data.effects.removeAll(sku.skuGUID);
        data.effects.putAll(sku.skuGUID, updated);
    }

    /**
     * Reads makeup_template.xml from folder and maps each eye_wear pattern GUID to the six
     * cube-mask file names it lists. Then, for every pattern of the SKU, it copies those files
     * into the pattern's IDC targets and stores an effect for it. Every SKU pattern GUID must
     * appear in the XML, and every pattern must have a cube eyewear mask. Parse and lookup
     * failures are rethrown unchecked.
     */
    public static void loadEyewearTemplate(Sku sku, KernelHandler data, File folder) throws IOException {
        Map<String, Map<String, String>> masksByPattern = new HashMap<>();
        File templateFile = new File(folder, "makeup_template.xml");
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(templateFile);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded while the template is parsed.
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(stream);
            document.getDocumentElement().normalize();
            // The chain uses the first makeup, eye_wear and patterns element; if one is missing, a
            // NullPointerException is thrown and rethrown by the catch.
            NodeList patterns = ((Element) ((Element) ((Element) document.getElementsByTagName("makeup")
                    .item(0)).getElementsByTagName("eye_wear").item(0)).getElementsByTagName("patterns").item(0))
                    .getElementsByTagName("pattern");
            for (int i = 0; i < patterns.getLength(); i++) {
                Element element = (Element) patterns.item(i);
                String attribute = element.getAttribute("guid");
                Element maskElement = (Element) ((Element) element.getElementsByTagName("pattern_mask_cube_eyewear")
                        .item(0)).getElementsByTagName("mask").item(0);
                HashMap<String, String> masks = new HashMap<>();
                putAttribute(maskElement, masks, "front_src");
                putAttribute(maskElement, masks, "left_src");
                putAttribute(maskElement, masks, "right_src");
                putAttribute(maskElement, masks, "env_region_src");
                putAttribute(maskElement, masks, "env_map_src");
                putAttribute(maskElement, masks, "env_frame_src");
                masksByPattern.put(attribute, masks);
            }
        } catch (Throwable e) {
            throw Throwables.propagate(e);
        } finally {
            IoUtils.closeQuietly(stream);
        }
        Iterator<Sku.SkuItem> iterator = sku.items.iterator();
        while (iterator.hasNext()) {
            for (ItemTemplate pattern : CollectionUtils.nullToEmpty(iterator.next().info.itemContent.patterns)) {
                String attr_guid = pattern.attr_guid;
                Map<String, ImageDownloadTarget> idcFiles = getIdcFiles(sku, pattern);
                // Fails if the SKU has a pattern GUID that the XML does not list.
                Map<String, String> masks = Objects.requireNonNull(masksByPattern.get(attr_guid));
                // The SKU template's attribute values are the keys into idcFiles, while the XML
                // values are file names inside folder.
                ItemTemplate.MaskProperties mask = pattern.pattern_mask_cube_eyewear.get(0).propertiesAt(0);
                copyIdcFile(folder, attr_guid, mask.getAttribute("front_src"), masks.get("front_src"), idcFiles);
                copyIdcFile(folder, attr_guid, mask.getAttribute("left_src"), masks.get("left_src"), idcFiles);
                copyIdcFile(folder, attr_guid, mask.getAttribute("right_src"), masks.get("right_src"), idcFiles);
                copyIdcFile(folder, attr_guid, mask.getAttribute("env_region_src"), masks.get("env_region_src"), idcFiles);
                copyIdcFile(folder, attr_guid, mask.getAttribute("env_map_src"), masks.get("env_map_src"), idcFiles);
                copyIdcFile(folder, attr_guid, mask.getAttribute("env_frame_src"), masks.get("env_frame_src"), idcFiles);
                putPatternEffect(data, sku, pattern, idcFiles);
            }
        }
    }

    /**
     * mkdirs reports failure only through its return value, which is not checked, so this test is
     * what detects a missing directory.
     */
    private static void checkDirectory(File file) throws IOException {
        if (!file.isDirectory()) {
            throw new IOException("Unable to create directories of " + file);
        }
    }

    /**
     * Copies folder/fileName to the local path resolved for the idcFiles entry under fileKey. An
     * empty or null fileKey means the template has no such file, so nothing is copied. When
     * fileKey is set, fileName must be non-null because a null child name makes the File
     * constructor throw.
     */
    private static void copyIdcFile(File folder, String patternGuid, String fileKey, String fileName,
            Map<String, ImageDownloadTarget> idcFiles) throws IOException {
        if (!TextUtils.isEmpty(fileKey)) {
            File source = new File(folder, fileName);
            String target = ImageDownloadTarget.resolveLocalPath(patternGuid, idcFiles.get(fileKey));
            Files.copy(source, new File(target));
        }
    }

    /**
     * DOM returns an empty string for a missing attribute, so missing attributes are left out and
     * later lookups return null.
     */
    private static void putAttribute(Element element, Map<String, String> map, String name) {
        String attribute = element.getAttribute(name);
        if (!TextUtils.isEmpty(attribute)) {
            map.put(name, attribute);
        }
    }

    /**
     * True as soon as any mask of any pattern mask has an obb path with the extension "obb" in any
     * letter case, such as "mask/left.OBB".
     */
    private static boolean hasObbMask(ItemTemplate pattern) {
        Iterator<ItemTemplate.PatternMask> iterator = pattern.pattern_mask.iterator();
        while (iterator.hasNext()) {
            for (ItemTemplate.MaskEntry mask : iterator.next().mask) {
                if ("obb".equalsIgnoreCase(Files.getFileExtension(mask.attr_obb_path))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses each palette with an empty resource registry and always stores the effect it
     * produces. Each id-system component is then indexed and queued as an IdcComponent. The
     * palette's own GUID is skipped only when the feature does not support IDC files. Returns true
     * if any palette produced an effect.
     */
    private static boolean collectPalettes(KernelHandler data, Sku sku, Sku.SkuItem item) {
        String skuGUID = sku.skuGUID;
        boolean collected = false;
        for (PaletteData palette : CollectionUtils.nullToEmpty(item.info.itemContent.palettes)) {
            Optional<EffectRepository.TemplateData> effect = palette.parseWith(null, sku.type, PaletteSourceType.SKU,
                    ResourceRegistry.EMPTY);
            if (effect.isPresent()) {
                EffectRepository.TemplateData value = effect.get();
                data.effects.put(skuGUID, new EffectRepository.TemplateResult(value));
                for (EffectRepository.TemplateComponent idcItem : value.idSystemComponents.values()) {
                    if (!usesIdcFiles(sku) && palette.attr_guid.equals(idcItem.getGuid())) {
                        continue;
                    }
                    data.componentIdsBySku.put(skuGUID, idcItem.getGuid());
                    data.skusByComponentId.put(idcItem.getGuid(), skuGUID);
                    data.skusByTemplateId.put(idcItem.getGuid(), skuGUID);
                    data.componentSet.add(new IdcComponent(idcItem));
                }
                collected = true;
            }
        }
        return collected;
    }

    private static boolean usesIdcFiles(Sku sku) {
        return TemplateUtils.supportsIdcFiles(BeautyMode.valueOfSkuFeatureType(sku.type));
    }

    /**
     * Holds the lock for the whole pass over the SKUs. A SKU with background info takes only the
     * background path and runs none of the collectors. Any other SKU must yield content from at
     * least one item, or a ContentIssueException ends the whole call and no handler is returned.
     */
    private static KernelHandler doCollectData(Iterable<Sku> skus, Configuration.ImageSource source,
            String roomFolder, ImageFileHandler handler) {
        Tracer.Scope scope = COLLECT_DATA_TRACE.begin();
        KernelHandler data = new KernelHandler();
        synchronized (data.lock) {
            for (Sku sku : skus) {
                String skuGUID = sku.skuGUID;
                BackgroundInfo backgroundInfo = sku.backgroundInfo;
                boolean hasContent = false;
                Map<String, Sku> skuMap;
                if (backgroundInfo != null) {
                    if (backgroundInfo != null) {
                        String payload = backgroundInfo.payload;
                        if (payload != null) {
                            // The payload must parse and have at least one background and one
                            // foreground entry, because only entry 0 of each is read.
                            SkuNetworkTask.SkuData response = GsonHolder.gson.fromJson(payload,
                                    SkuNetworkTask.SkuData.class);
                            Collection<String> urls = new ArrayList<>();
                            if (!TextUtils.isEmpty(response.data.thumbnail)) {
                                urls.add(response.data.thumbnail);
                            }
                            if (!TextUtils.isEmpty(response.makeup.background.get(0).imageUrl)) {
                                urls.add(response.makeup.background.get(0).imageUrl);
                            }
                            if (!TextUtils.isEmpty(response.makeup.foreground.get(0).imageUrl)) {
                                urls.add(response.makeup.foreground.get(0).imageUrl);
                            }
                            // Uses the same cache and dedup test as collectImages, but applies it
                            // whatever the image source is.
                            for (String url : urls) {
                                CachedImage.Builder builder = new CachedImage.Builder().url(url).skuGuid(sku.skuGUID)
                                        .source(CachedImageDao.Source.SKU);
                                List<CachedImage> cached = CachedImageDao.INSTANCE.queryByUrl(YMKDatabase.getReadableDatabase2(),
                                        url);
                                DownloadComponent component = createImageComponent(data, url);
                                if (cached.isEmpty() && !data.skusByComponentId.containsKey(component.getId())) {
                                    data.componentIdsBySku.put(sku.skuGUID, component.getId());
                                    data.skusByComponentId.put(component.getId(), sku.skuGUID);
                                    data.componentSet.add(component);
                                }
                                data.imageBuilders.putAll(url, Collections.singletonList(builder));
                            }
                        }
                    }
                    Map<String, BackgroundInfo> backgrounds = data.backgrounds;
                    BackgroundInfo skuBackground = sku.backgroundInfo;
                    // Background SKUs are recorded with no effects and only the image components
                    // queued above.
                    backgrounds.put(skuBackground.guid, skuBackground);
                    data.skuGuids.add(skuGUID);
                    skuMap = data.skus;
                } else {
                    for (Sku.SkuItem item : sku.items) {
                        // All three collectors run for every item, so an item can contribute
                        // palettes, patterns and colors together.
                        boolean hasPalettes = collectPalettes(data, sku, item);
                        boolean hasPatterns = collectPatterns(data, sku, item);
                        boolean hasColors = collectColors(data, sku, item);
                        if (!hasPalettes && !hasPatterns && !hasColors) {
                            continue;
                        }
                        hasContent = true;
                    }
                    // Images are collected before the content check, so a failing SKU may already
                    // have queued image components.
                    collectImages(data, sku, source, roomFolder, handler);
                    if (!hasContent) {
                        throw new ContentIssueException("Invalid metadata for product ID=" + skuGUID);
                    }
                    data.skuGuids.add(skuGUID);
                    skuMap = data.skus;
                }
                skuMap.put(skuGUID, sku);
            }
        }
        scope.close();
        return data;
    }

    /**
     * Maps each file key of the pattern to a download target derived from the SKU's content ZIP
     * path.
     */
    private static Map<String, ImageDownloadTarget> getIdcFiles(Sku sku, ItemTemplate pattern) {
        return ImageDownloadTarget.buildPatternTargets(pattern, SkuContentPaths.getPath(sku.getContentId(), SkuContentPaths.Kind.CONTENT_ZIP));
    }

    /**
     * Builds the pattern's effect with a registry over idcFiles, so its resources resolve to those
     * targets, and stores it under the SKU. Any failure is rethrown unchecked.
     */
    static void putPatternEffect(KernelHandler data, Sku sku, ItemTemplate pattern, Map<String, ImageDownloadTarget> idcFiles) {
        try {
            EffectRepository.TemplateData effect = pattern.toEffectBundleUsing(null, PaletteSourceType.SKU, sku.type,
                    EffectRepository.DEFAULT_INTENSITY, new ResourceRegistry(idcFiles));
            data.effects.put(sku.skuGUID, new EffectRepository.TemplateResult(effect));
            return;
        } catch (Throwable e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * Works like loadEyewearTemplate for eye_contact patterns. It reads each pattern's thumbnail
     * plus the src and imagesrc of its first mask, copies those files into the IDC targets, and
     * stores one effect per SKU pattern. The stream is closed by try-with-resources, and failures
     * are rethrown unchecked.
     */
    public static void loadEyeContactTemplate(Sku sku, KernelHandler data, File folder) throws IOException {
        Map<String, String> thumbnails = new HashMap<>();
        Map<String, Map<String, String>> masksByPattern = new HashMap<>();
        File templateFile = new File(folder, "makeup_template.xml");
        try (InputStream stream = new FileInputStream(templateFile)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(stream);
            document.getDocumentElement().normalize();
            NodeList patterns = ((Element) ((Element) ((Element) document.getElementsByTagName("makeup").item(0))
                    .getElementsByTagName("eye_contact").item(0)).getElementsByTagName("patterns").item(0))
                    .getElementsByTagName("pattern");
            for (int i = 0; i < patterns.getLength(); i++) {
                Element element = (Element) patterns.item(i);
                String attribute = element.getAttribute("guid");
                thumbnails.put(attribute, element.getAttribute("thumbnail"));
                Element maskElement = (Element) ((Element) element.getElementsByTagName("pattern_mask").item(0))
                        .getElementsByTagName("mask").item(0);
                HashMap<String, String> masks = new HashMap<>();
                putAttribute(maskElement, masks, "src");
                putAttribute(maskElement, masks, "imagesrc");
                masksByPattern.put(attribute, masks);
            }
        } catch (Throwable e) {
            throw Throwables.propagate(e);
        }
        Iterator<Sku.SkuItem> iterator = sku.items.iterator();
        while (iterator.hasNext()) {
            for (ItemTemplate pattern : CollectionUtils.nullToEmpty(iterator.next().info.itemContent.patterns)) {
                String attr_guid = pattern.attr_guid;
                Map<String, ImageDownloadTarget> idcFiles = getIdcFiles(sku, pattern);
                copyIdcFile(folder, attr_guid, pattern.attr_thumbnail, thumbnails.get(attr_guid), idcFiles);
                Map<String, String> masks = Objects.requireNonNull(masksByPattern.get(attr_guid));
                // Uses only the first mask of the first pattern mask, so both lists must be
                // non-empty.
                ItemTemplate.MaskEntry mask = pattern.pattern_mask.get(0).mask.get(0);
                copyIdcFile(folder, attr_guid, mask.attr_src, masks.get("src"), idcFiles);
                copyIdcFile(folder, attr_guid, mask.attr_imagesrc, masks.get("imagesrc"), idcFiles);
                putPatternEffect(data, sku, pattern, idcFiles);
            }
        }
    }

    final Sku getSku(String skuGuid) {
        synchronized (lock) {
            return skus.get(skuGuid);
        }
    }

    /**
     * Lists SKUs with no pending component ids. Because an emptied key disappears from the
     * multimap, this covers both SKUs that never had a component and SKUs whose components have
     * all been reported downloaded.
     */
    final List<String> getSkusWithoutComponents() {
        List<String> list;
        synchronized (lock) {
            list = new ArrayList<>();
            Map<String, Collection<String>> componentsBySku = componentIdsBySku.asMap();
            for (String skuGuid : skus.keySet()) {
                if (CollectionUtils.isNullOrEmpty(componentsBySku.get(skuGuid))) {
                    list.add(skuGuid);
                    Logger2.debug("SkuDataForProtocol", "SKU contains no DownloadComponent. skuGuid=" + skuGuid);
                }
            }
        }
        return list;
    }

    /**
     * Marks the component as downloaded and returns the SKUs whose components are now all downloaded.
     */
    final List<String> onComponentDownloaded(DownloadComponent component) {
        List<String> list;
        synchronized (lock) {
            String componentId = component.getId();
            list = new ArrayList<>();
            // removeAll detaches the component from the reverse index in one step, and an id that
            // is unknown or already handled yields an empty list. Example: SKU A waits on {x, y};
            // reporting x returns [], then reporting y returns [A].
            for (String skuGuid : FluentIterable.from(CollectionUtils.emptyIfNull(skusByComponentId.removeAll(componentId)))
                    .toList()) {
                if (!completedSkuGuids.contains(skuGuid)) {
                    // remaining is a live view, so removing the id here also updates
                    // componentIdsBySku.
                    Set<String> remaining = componentIdsBySku.get(skuGuid);
                    remaining.remove(componentId);
                    if (remaining.isEmpty()) {
                        completedSkuGuids.add(skuGuid);
                        list.add(skuGuid);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Drops every SKU that depends on the component and returns their GUIDs.
     */
    final List<String> onComponentFailed(DownloadComponent component) {
        List<String> list;
        synchronized (lock) {
            // A dropped SKU loses its entry in skus, its effects and its pending ids, but its GUID
            // stays in skuGuids, where insertAll skips it.
            list = FluentIterable.from(CollectionUtils.emptyIfNull(skusByComponentId.removeAll(component.getId())))
                    .toList();
            for (String skuGuid : list) {
                componentIdsBySku.removeAll(skuGuid);
                effects.removeAll(skuGuid);
                skus.remove(skuGuid);
            }
        }
        return list;
    }

    final void insertToDb() {
        Tracer.Scope totalScope = INSERT_TOTAL_TRACE.begin();
        // The lock is held for the whole transaction, so no callback can change the maps while
        // insertAll reads them.
        synchronized (lock) {
            Tracer.Scope scope = INSERT_TRANSACTION_TRACE.begin();
            CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), () -> insertAll(this));
            scope.close();
        }
        totalScope.close();
    }

    @FunctionalInterface
    public interface ImageFileHandler {
        void handle(String url, String filePath);
    }

    /**
     * Downloads every file of one pattern and then runs onComplete. The id is the pattern's
     * attr_guid, which is also the key in the SKU indexes.
     */
    public static class IdcFilesComponent implements DownloadComponent {
        String id;
        private Collection<ImageDownloadTarget> files;
        private Action onComplete;

        static SingleSource downloadFile(IdcFilesComponent component, DownloadListener callback,
                ImageDownloadTarget file) throws Exception {
            // Each request is tagged with the component id and runs at normal priority on the
            // shared executor.
            return ImageDownloadTarget.createRequest(component.id, file, NetworkTaskManager.Priority.NORMAL).listener(callback)
                    .build(InitSingletons.getExecutor()).observe();
        }

        @Override
        public final String getId() {
            return id;
        }

        @Override
        public final Completable download(String tag, DownloadListener callback, DownloadTaskCancelable tasks) {
            // All files download concurrently, and the result completes only after every one
            // succeeds; one failure errors the whole result and onComplete does not run. An empty
            // file collection completes at once and still runs onComplete.
            return Observable.fromIterable(files).flatMapSingle(SetupResultFunction.create(this, callback)).toList()
                    .ignoreElement().doOnComplete(onComplete);
        }

        @Override
        public final String getName() {
            return "IDC files";
        }

        IdcFilesComponent(String id, Collection<ImageDownloadTarget> files, Action onComplete) {
            this.id = id;
            this.files = files;
            this.onComplete = onComplete;
        }

        @Override
        public final ComponentType getType() {
            return ComponentType.IDC_FILES;
        }
    }

    /**
     * Downloads one image URL and passes the file to onDownloaded. Its id is the local target
     * path, which is how collection spots two SKUs sharing one URL.
     */
    public static class ImageComponent implements DownloadComponent {
        private FileDownloader.Request imageKey;
        private Consumer<File> onDownloaded;

        /**
         * Takes the first element and throws IndexOutOfBoundsException on an empty list.
         */
        static File firstFile(List<?> files) throws Exception {
            return (File) files.get(0);
        }

        @Override
        public final String getId() {
            return imageKey.getFile().getPath();
        }

        @Override
        public final Completable download(String tag, DownloadListener callback, DownloadTaskCancelable tasks) {
            // A single-request list is downloaded; singleOrError requires exactly one emitted
            // result list, and the mapped file goes to onDownloaded before completion.
            return FileDownloader.download(Collections.singletonList(imageKey), NetworkTaskManager.Priority.NORMAL, tasks).singleOrError()
                    .map((io.reactivex.functions.Function<List<File>, File>) ListResultMapper.getInstance()).doOnSuccess(onDownloaded).ignoreElement();
        }

        @Override
        public final String getName() {
            return "image";
        }

        ImageComponent(FileDownloader.Request imageKey, Consumer<File> onDownloaded) {
            this.imageKey = imageKey;
            this.onDownloaded = onDownloaded;
        }

        @Override
        public final ComponentType getType() {
            return ComponentType.IMAGE;
        }
    }

    /**
     * Fetches a pattern's content package through the id system. download looks up the pattern by
     * GUID, then downloadContent fetches and unpacks its ZIP, and installContent turns the
     * unpacked folder into a stored effect.
     */
    public static class PatternComponent implements DownloadComponent, ResourceDownloader.Resource {
        String patternGuid;
        ItemTemplate pattern;
        Sku sku;

        public PatternComponent(String patternGuid) {
            this(patternGuid, null, null);
        }

        /**
         * Fails with IdSystemDataNotFoundException if the lookup returns no pattern or the first
         * pattern has no ZIP URL. The ZIP goes to a temporary file whose name includes
         * System.nanoTime(), so repeated downloads of one GUID use different names. It unpacks
         * into a folder named after the GUID, and the task is handed to tasks before being
         * observed.
         */
        static CompletableSource downloadContent(PatternComponent component, DownloadListener callback,
                DownloadTaskCancelable tasks, String tag, TemplateIdList.Response result) throws Exception {
            List<ItemTemplate> patterns = result.getPatterns();
            if (patterns.isEmpty()) {
                throw new IdSystemDataNotFoundException("Can't find pattern '" + component.patternGuid + "'");
            }
            ItemTemplate pattern = patterns.get(0);
            if (TextUtils.isEmpty(pattern.attr_itemZIP)) {
                throw new IdSystemDataNotFoundException("No content ZIP in pattern '" + component.patternGuid + "'");
            }
            File folder = new File(CachePaths.getIdcFolder());
            folder.mkdirs();
            KernelHandler.checkDirectory(folder);
            Download task = new DownloadBuilder().uri(URI.create(pattern.attr_itemZIP)).listener(callback)
                    .file(new File(CachePaths.getIdcFolder(), component.patternGuid + "_tmp_" + System.nanoTime()))
                    .targetDir(new File(CachePaths.getIdcFolder(), component.patternGuid))
                    .build(InitSingletons.getExecutor());
            tasks.addDownloadHandles(Collections.singletonList(task));
            return task.observe().flatMapCompletable(TemplateApplyFunction.create(component, tag, callback, tasks));
        }

        /**
         * Turns an unpacked package into an effect. If the folder has no makeup_template.xml and a
         * pattern was supplied, the effect is built from that pattern; otherwise the XML is
         * parsed. Either way, the result is saved in a database transaction.
         */
        static CompletableSource installContent(PatternComponent component, String tag,
                DownloadListener callback, DownloadTaskCancelable tasks, Pair2.FileEntry output)
                throws Exception {
            File folder = output.getFile();
            EffectRepository.TemplateResult entry;
            if (!new File(folder.getAbsolutePath(), "makeup_template.xml").exists() && component.pattern != null) {
                Logger2.debug("SkuDataForProtocol", "xml file does not exist.");
                Gson mapper = GsonHolder.gson;
                // The JSON round trip yields a separate ItemTemplate whose attr_guid is the
                // pattern GUID, so resources and records are keyed by that GUID.
                JsonObject json = mapper.toJsonTree(component.pattern).getAsJsonObject();
                json.addProperty("attr_guid", component.pattern.attr_patternGuid);
                json.addProperty("attr_thumbnail", component.pattern.attr_thumbnail);
                // The obb file is taken from the first mask of the first pattern mask and resolved
                // inside the unpacked folder.
                String attr_obb_path = component.pattern.pattern_mask.get(0).mask.get(0).attr_obb_path;
                File obbFile = new File(folder, attr_obb_path);
                ItemTemplate pattern = (ItemTemplate) mapper.fromJson(json, ItemTemplate.class);
                ImageDownloadTarget thumbnail = KernelHandler.getIdcFiles(component.sku, pattern).get(component.pattern.attr_thumbnail);
                // The thumbnail download blocks until done, so the file exists before the effect
                // refers to it; without a thumbnail target, the registry maps the key to null.
                if (Objects.nonNull(thumbnail)) {
                    new IdcFilesComponent(component.pattern.attr_patternGuid, Collections.singletonList(thumbnail),
                            Functions.EMPTY_ACTION).download(tag, callback, tasks).blockingAwait();
                }
                PaletteSourceType sourceType = PaletteSourceType.DOWNLOAD;
                String attr_type = component.pattern.attr_type;
                EffectRepository.TemplateData effect = pattern.toEffectBundleUsing(null, sourceType, attr_type,
                        EffectRepository.DEFAULT_INTENSITY,
                        new ResourceRegistry(Collections.singletonMap(component.pattern.attr_thumbnail, thumbnail)));
                // The first palette's colors are applied to every pattern effect (its masks refer to the
                // palette's colour rows). An effect without palettes throws here.
                PaletteEntry palette = effect.palettes.iterator().next();
                Collection<MaskRecord> patternEffects = new ArrayList<>();
                // Each mask record is rebuilt with the palette's color set GUID and the obb file
                // as its only path list; all other fields carry over.
                for (MaskRecord patternEffect : effect.maskRecords) {
                    List<String> obbPaths = new ArrayList<>();
                    obbPaths.add(obbFile.getAbsolutePath());
                    patternEffects.add(new MaskRecord(patternEffect.patternGuid, patternEffect.maskIndex,
                            patternEffect.sourcePaths, patternEffect.extraJson, patternEffect.thumbnailPaths,
                            palette.colorSetGuid, obbPaths, patternEffect.occluderPaths, patternEffect.warpingStrength));
                }
                effect.maskRecords.clear();
                effect.maskRecords.addAll(patternEffects);
                entry = new EffectRepository.TemplateResult(effect);
            } else {
                entry = EffectRepository.parse(IoUtils.ensureTrailingSlash(folder.getAbsolutePath()),
                        "makeup_template.xml", PaletteSourceType.DOWNLOAD, null, component.sku);
            }
            CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), TemplateApplyRunnable.create(component, entry));
            return Completable.complete();
        }

        @Override
        public final String getId() {
            return patternGuid;
        }

        public PatternComponent(String patternGuid, Sku sku) {
            this(patternGuid, sku, null);
        }

        @Override
        public final Completable download(String tag, DownloadListener callback, DownloadTaskCancelable tasks) {
            return new TemplateIdsRequest(Collections.singletonList(patternGuid)).createObservable()
                    .flatMapCompletable(SkuQueryFunction.create(this, callback, tasks, tag));
        }

        @Override
        public final String getGuid() {
            return patternGuid;
        }

        /** The id-system data maker's zip download: the same download, without a listener. */
        @Override
        public final Completable download(String folder, NetworkTaskManager.Priority priority, DownloadTaskCancelable tasks) {
            return download(folder, DownloadListener.EMPTY, tasks);
        }

        @Override
        public final String getName() {
            return "IDC_CONTENT_ZIP";
        }

        @Override
        public final ComponentType getType() {
            return ComponentType.IDC;
        }

        /**
         * sku and pattern may be null; the one-argument constructor passes both as null.
         */
        public PatternComponent(String patternGuid, Sku sku, ItemTemplate pattern) {
            this.patternGuid = patternGuid;
            this.pattern = pattern;
            this.sku = sku;
        }

        /**
         * Stores the effect, then records the pattern GUID with the one-argument TemplateRecord
         * constructor.
         */
        static void saveEffect(PatternComponent component, EffectRepository.TemplateResult entry) {
            EffectRepository.saveResult(entry);
            IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(), new TemplateRecord(component.patternGuid));
        }
    }

    /**
     * Downloads one id-system template component. Its id is the component GUID, the same key that
     * collection stores in skusByComponentId.
     */
    public static class IdcComponent implements DownloadComponent {
        private EffectRepository.TemplateComponent idcItem;

        @Override
        public final String getId() {
            return idcItem.getGuid();
        }

        @Override
        public final Completable download(String tag, DownloadListener callback, DownloadTaskCancelable tasks) {
            // The component is downloaded as a one-element set at normal priority, and the result
            // value is discarded.
            return IdSystemDataHelper.downloadIdSystemSingle(Collections.singleton(idcItem), tag, NetworkTaskManager.Priority.NORMAL, tasks).ignoreElement();
        }

        IdcComponent(EffectRepository.TemplateComponent idcItem) {
            this.idcItem = idcItem;
        }

        @Override
        public final String getName() {
            return "IDC";
        }

        @Override
        public final ComponentType getType() {
            return ComponentType.IDC;
        }
    }

    /**
     * getId must match the key stored in skusByComponentId, because that is how
     * onComponentDownloaded and onComponentFailed map a finished download back to its SKUs.
     */
    public interface DownloadComponent {
        String getId();

        Completable download(String tag, DownloadListener callback, DownloadTaskCancelable tasks);

        String getName();

        ComponentType getType();
    }

    public enum ComponentType {
        IDC,
        IMAGE,
        IDC_FILES
    }
}

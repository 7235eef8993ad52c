package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import analytics.TryoutEvent;
import app.network.DownloadListener;
import app.settings.SettingsManager;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.jniproxy.CUIHandAR;
import com.renvivel.perfectlib.jniproxy.ShadowUIHandARJNI;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.template.TemplateIdList;
import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.torletro.clgpuimage.ImageRenderer;
import com.torletro.clgpuimage.YuvConverter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import json.GsonHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ContentServer;

/**
 * Behind the licence checks: a HandCam as its constructor builds it past its check, an applier as its create builds
 * it past its check, and a product whose 3D pattern is downloaded from the content stand-in behind the id-system
 * check, then applied and cleared. Tracking and GL are the stand-ins: the engine keeps what it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class HandTryOnTest extends MakeupDataTestBase {

    private ContentServer contentServer;

    @Before
    public void startContentServer() throws Exception {
        contentServer = new ContentServer(new File(context.getCacheDir(), "content"));
        copiedModels(context);
    }

    /** The models the tracking library names, as copied from the app's assets. */
    public static void copiedModels(android.content.Context context) throws Exception {
        File models = new File(context.getFilesDir(), "handar_models");
        models.mkdirs();
        for (int i = 0; i < 18; i++) {
            new File(models, "model_" + i + ".mnn").createNewFile();
        }
        for (String name : new String[] {"wrist_occluder.obj", "wrist_occluder.mtl", "ring_paper_occluder.obj", "ring_paper_occluder.mtl"}) {
            new File(models, name).createNewFile();
        }
    }

    @After
    public void stopContentServer() {
        contentServer.stop();
    }

    /** The SKU's 3D pattern zip served by the content stand-in, downloaded and stored by the SDK's own steps. */
    private void downloadProduct(String type, String mask) throws Exception {
        downloadProduct(type, mask, "");
    }

    /** ... with more attributes on the SKU item's own mask (JSON, e.g. a ring's finger). */
    private void downloadProduct(String type, String mask, String itemMask) throws Exception {
        File zip = new File(context.getCacheDir(), "content/pat.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("makeup_template.xml"));
            out.write(("<pattern guid=\"pat\" sku_guid=\"sku\"><pattern_mask><mask obb_path=\"model.obj\" " + mask
                    + "/></pattern_mask></pattern>").getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("model.obj"));
        }
        String pattern = "{\"attr_guid\":\"item\",\"attr_patternGuid\":\"pat\",\"attr_sku_guid\":\"sku\",\"attr_itemZIP\":\""
                + contentServer.address() + "/pat.zip\",\"pattern_mask\":[{\"mask\":[{\"attr_obb_path\":\"model.obj\"" + itemMask + "}]}]}";
        KernelHandler data = KernelHandler.collectData(Collections.singletonList(Sku.fromJson("{\"skuGUID\":\"sku\",\"type\":\""
                + type + "\",\"items\":[{\"itemGUID\":\"item\",\"info\":{\"itemContent\":{\"pattern\":[" + pattern + "]}}}]}")),
                Configuration.ImageSource.URL);
        // the id system's answer for the pattern, which the licence check stands before
        TemplateIdList.Response answer = GsonHolder.gson.fromJson("{\"pattern\":[{\"template\":" + pattern + "}]}",
                TemplateIdList.Response.class);
        Method download = KernelHandler.PatternComponent.class.getDeclaredMethod("downloadContent", KernelHandler.PatternComponent.class,
                DownloadListener.class, DownloadTaskCancelable.class, String.class, TemplateIdList.Response.class);
        download.setAccessible(true);
        KernelHandler.DownloadComponent component = data.components.iterator().next();
        Completable.wrap((CompletableSource) download.invoke(null, component, DownloadListener.EMPTY, DownloadTaskCancelable.NOP, "t", answer))
                .blockingAwait();
        data.onComponentDownloaded(component);
        data.insertToDb();
    }

    private static Object allocate(Class<?> type, Object... fields) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object instance = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
        for (int i = 0; i < fields.length; i += 2) {
            Field field = type.getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(instance, fields[i + 1]);
        }
        return instance;
    }

    /**
     * A HandCam as its constructor builds it once its licence check has passed. Its GL filter chain can't be built
     * here (its EGL constants need the platform's native GL), so the chain is allocated with only the parts the
     * frame thread's set-up uses; no frame is drawn.
     */
    public static HandCam handCam() throws Exception {
        AtomicReference<Functionality> functionality = new AtomicReference<>();
        CUIHandAR handAR = new CUIHandAR("libvenus_handar.so");
        ImageRenderer chain = (ImageRenderer) allocate(ImageRenderer.class, "beforeDrawTasks", new ConcurrentLinkedQueue<>(),
                "converter", new YuvConverter(), "drawLock", new Object());
        io.reactivex.functions.Consumer<Runnable> frameSink = Runnable::run;
        return (HandCam) allocate(HandCam.class, "disposables", new CompositeDisposable(), "functionality", functionality,
                "releaseTask", new AtomicReference<>(), "pictureListener", HandCam.OnPictureTakenListener.NOP, "handAR", handAR,
                "processor", new HandCam.FrameProcessor(handAR, chain, frameSink, functionality));
    }

    /** The hand flags as the SDK's init stores them once its licence is granted, or (not granted) all off as they start. */
    public static void handFlags(boolean granted) {
        PerfectLib.handFunctionalities = granted ? new HandFeatureFlags(SettingsManager.getInstance()) : new HandFeatureFlags();
    }

    public static ShadowUIHandARJNI.Engine engine(HandCam cam) throws Exception {
        return engine(cam.handAR);
    }

    private static ShadowUIHandARJNI.Engine engine(CUIHandAR handAR) throws Exception {
        Field pointer = CUIHandAR.class.getDeclaredField("nativePtr");
        pointer.setAccessible(true);
        return ShadowUIHandARJNI.ENGINES.get(pointer.getLong(handAR));
    }

    /** An apply callback keeping its outcome: the bitmap (none from the live render) or the failure. */
    static final class Outcome extends AtomicReference<Object> implements TalvaLinApplier.ApplyCallback,
            RingVtoApplier.ApplyCallback, BraceletVtoApplier.ApplyCallback, JewelryVtoApplier.ApplyCallback,
            JewelryVtoApplier.DownloadAndApplyCallback, NailVtoApplier.ApplyCallback {
        public void downloadProgress(double progress) { }
        public void onFailure(Throwable throwable) { set(throwable); }
        public void onSuccess(android.graphics.Bitmap bitmap) { set(java.util.Optional.ofNullable(bitmap)); }
    }

    /**
     * One apply or clear call handed a new outcome: waits for its callback, fails with the error it called back with,
     * and gives the bitmap it drew (none from the live render).
     */
    @SuppressWarnings("unchecked")
    private static android.graphics.Bitmap drawn(java.util.function.Consumer<Outcome> call) {
        Outcome outcome = new Outcome();
        call.accept(outcome);
        PerfectLibTest.waitFor(() -> outcome.get() != null);
        if (outcome.get() instanceof Throwable) {
            throw new AssertionError("called back with a failure", (Throwable) outcome.get());
        }
        return ((java.util.Optional<android.graphics.Bitmap>) outcome.get()).orElse(null);
    }

    /** The setting of the downloaded product: its SKU and its item. */
    private static java.util.List<VtoSetting> productSetting() {
        return Collections.singletonList(VtoSetting.builder().setProductGuid("sku").setSkuGuid("item").build());
    }

    /**
     * The watch applier's own apply and clear: the setting becomes the wrist layer of the downloaded product, which
     * the HandCam's frame thread hands to the tracking engine, and each call ends in its callback on the main thread.
     */
    @Test
    public void aDownloadedWatchBecomesAWristLayerOnTheHandCam() throws Exception {
        downloadProduct("watch", "object_distance_ratio=\"0.8\"");
        HandCam cam = handCam();
        // the SKU handler as the SDK's init starts it once licensed (with none, an apply is cancelled unanswered)
        SkuHandler.init(Configuration.ImageSource.URL);
        // TalvaLinApplier.create past its licence check
        cam.applyFunctionality(Functionality.WATCH);
        TalvaLinApplier applier = new HandCamBitmapSource("TalvaLinApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
        assertNull(drawn(outcome -> applier.apply(productSetting(), outcome)));
        assertEquals(0.8F, engine(cam).wristDistanceRatios.get(0), 0F);
        assertEquals(Boolean.TRUE, engine(cam).watchObjects.get(0));
        // the drawing waits for a tracked hand
        assertEquals(1, cam.processor.pendingTasks.size());

        assertNull(drawn(applier::clearAllEffects));
        // the bare frame's capture waits for the next frame too
        assertEquals(2, cam.processor.pendingTasks.size());
    }

    /** The ring applier's own apply and clear: the ring layer's ratios go to the engine for the finger its SKU item names. */
    @Test
    public void aDownloadedRingBecomesARingLayerOnTheHandCam() throws Exception {
        downloadProduct("ring", "object_distance_ratio_back=\"0.6\" object_distance_ratio_palm=\"0.4\"", ",\"attr_position\":\"middle\"");
        HandCam cam = handCam();
        SkuHandler.init(Configuration.ImageSource.URL);
        // RingVtoApplier.create past its licence check
        cam.applyFunctionality(Functionality.RING);
        RingVtoApplier applier = new HandRenderTask("RingVtoApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
        assertNull(drawn(outcome -> applier.apply(productSetting(), outcome)));
        int finger = RingPosition.MIDDLE_FINGER.ordinal();
        assertEquals(0.6F, engine(cam).ringXmlParameters.get(finger)[0], 0F);
        assertEquals(0.4F, engine(cam).ringXmlParameters.get(finger)[1], 0F);
        assertEquals(Integer.valueOf(1), engine(cam).ringObjectNumbers.get(finger));
        assertEquals(java.util.Arrays.asList("middle"), java.util.Arrays.asList(engine(cam).ringFingerTypes));
        assertEquals(1, cam.processor.pendingTasks.size());

        assertNull(drawn(applier::clearAllEffects));
        assertEquals(2, cam.processor.pendingTasks.size());
    }

    /** The bracelet applier's own apply and clear: a wrist layer that is no watch, with its distance ratio. */
    @Test
    public void aDownloadedBraceletBecomesAWristLayerOnTheHandCam() throws Exception {
        downloadProduct("bracelet", "object_distance_ratio=\"0.7\" is_rigid_body=\"true\"");
        HandCam cam = handCam();
        SkuHandler.init(Configuration.ImageSource.URL);
        // BraceletVtoApplier.create past its licence check
        cam.applyFunctionality(Functionality.BRACELET);
        BraceletVtoApplier applier = new HandCamVtoApplier("BraceletVtoApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
        assertNull(drawn(outcome -> applier.apply(productSetting(), outcome)));
        assertEquals(0.7F, engine(cam).wristDistanceRatios.get(0), 0F);
        assertEquals(Boolean.FALSE, engine(cam).watchObjects.get(0));
        assertEquals(Boolean.FALSE, engine(cam).wristRatioAdjustable.get(0));
        assertEquals(1, cam.processor.pendingTasks.size());

        assertNull(drawn(applier::clearAllEffects));
        assertEquals(2, cam.processor.pendingTasks.size());
    }

    /** A jewelry look (a watch effect on its own 3D pattern) downloaded from the content stand-in by LookHandler. */
    private void downloadJewelryLook() throws Exception {
        File zip = new File(context.getCacheDir(), "content/jlook.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("makeup_template.xml"));
            out.write(("<makeup><watch><patterns><pattern guid=\"jpat\"><pattern_mask><mask obb_path=\"model.obj\" "
                    + "object_distance_ratio=\"0.8\"/></pattern_mask></pattern></patterns></watch><preset guid=\"jlook\">"
                    + "<name><enu>J</enu></name><effect><effect_type>watch</effect_type><pattern_guid>jpat</pattern_guid>"
                    + "<object_distance_ratio>0.6</object_distance_ratio></effect></preset></makeup>").getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("model.obj"));
        }
        LookHandler.init(Configuration.ImageSource.URL);
        AtomicReference<Object> downloaded = new AtomicReference<>();
        LookHandler.getInstance().download(new LookInfo(Collections.emptyMap(), new com.renvivel.perfectlib.ph.database.ymk.makeup
                .MakeupItemMetadata(new org.json.JSONObject("{\"guid\":\"jlook\",\"type\":\"JEWELRY\",\"downloadUrl\":\""
                + contentServer.address() + "/jlook.zip\"}")), null, Configuration.ImageSource.URL), new LookHandler.DownloadCallback() {
                    @Override public void progress(double progress) { }
                    @Override public void onSuccess() { downloaded.set(true); }
                    @Override public void onFailure(Throwable error) { downloaded.set(error); }
                });
        PerfectLibTest.waitFor(() -> downloaded.get() != null);
        assertEquals(true, downloaded.get());
    }

    /**
     * The jewelry applier's own look apply and clear: a jewelry look (a watch effect on its own 3D pattern) downloaded
     * from the content stand-in by LookHandler, its effect's distance ratio over the pattern's, handed to the engine.
     */
    @Test
    public void aDownloadedJewelryLookBecomesAWristLayerOnTheHandCam() throws Exception {
        downloadJewelryLook();
        HandCam cam = handCam();
        // JewelryVtoApplier.create past its licence check
        cam.applyFunctionality(Functionality.JEWELRY);
        HandCamVtoTask applier = new HandCamVtoTask("JewelryVtoApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
        cam.pictureListener = PictureTakenListener.create(applier);
        assertNull(drawn(outcome -> applier.apply(LookSetting.create("jlook"), (JewelryVtoApplier.DownloadAndApplyCallback) outcome)));
        assertEquals(0.6F, engine(cam).wristDistanceRatios.get(0), 0F);
        assertEquals(Boolean.TRUE, engine(cam).watchObjects.get(0));

        assertNull(drawn(outcome -> applier.clearAllEffects((JewelryVtoApplier.ApplyCallback) outcome)));
        assertEquals(2, cam.processor.pendingTasks.size());
    }

    /** A nail SKU's palette (colour FF8040, Matte, transparency 30) stored by the SDK's own steps. */
    private void storeNailPalette() throws Exception {
        KernelHandler.collectData(Collections.singletonList(Sku.fromJson("{\"skuGUID\":\"nsku\",\"type\":\"nail\",\"items\":[{"
                + "\"itemGUID\":\"nitem\",\"info\":{\"itemContent\":{\"palette\":[{\"attr_guid\":\"nitem\",\"attr_sku_guid\":\"nsku\","
                + "\"attr_finish_type\":\"Matte\",\"attr_transparency\":\"30\",\"colors\":[{\"color\":[\"FF8040\"]}]}]}}}]}")),
                Configuration.ImageSource.URL).insertToDb();
    }

    /** The nail models HandCam.prepareModels names, created empty as the app's assets would give them. */
    private void createNailModels() throws Exception {
        File models = new File(context.getFilesDir(), "handar_models");
        for (String kind : new String[] {"nail_pbr_230608", "nail_tip_230612"}) {
            String date = kind.substring(kind.length() - 6);
            new File(models, kind + ".obj").createNewFile();
            for (String name : (".mtl map_env_.hdr map_normal_.png map_orm_.png metallic_ibl_.hdr metallic_normal_.jpg pearl_.hdr"
                    + " pearl_albedo_.png pearl_glitter_.hdr pearl_glitter_albedo_.png pearl_glitter_normal_.png pearl_glitter_opacity_.jpg"
                    + " pearl_glitter_orm_.png pearl_normal_.png pearl_orm_.png shimmer_.hdr shimmer_coarse_albedo_.png"
                    + " shimmer_coarse_glitter_albedo_.png shimmer_coarse_glitter_normal_.png shimmer_coarse_glitter_opacity_.jpg"
                    + " shimmer_coarse_glitter_orm_.png shimmer_fine_albedo_.png shimmer_fine_glitter_albedo_.png"
                    + " shimmer_fine_glitter_normal_.png shimmer_fine_glitter_opacity_.jpg shimmer_fine_glitter_orm_.png shimmer_glitter_.hdr"
                    + " shimmer_normal_.jpg shimmer_orm_.jpg texture_.jpg textured_albedo_.png textured_normal_.jpg textured_orm_.png").split(" ")) {
                new File(models, kind.replace(date, "combo_") + name.replace(".", date + ".")).createNewFile();
            }
        }
    }

    /**
     * The nail applier's own apply and clear: a nail SKU's palette (colour, finish, transparency), stored by the
     * SDK's own steps, becomes the forefinger's finish the frame thread hands to the tracking engine.
     */
    @Test
    public void aStoredNailPaletteBecomesTheFingerFinishOnTheHandCam() throws Exception {
        createNailModels();
        storeNailPalette();
        HandCam cam = handCam();
        SkuHandler.init(Configuration.ImageSource.URL);
        // NailVtoApplier.createApplier past its licence check
        cam.applyFunctionality(Functionality.NAIL);
        HandCamSession applier = new HandCamSession("NailVtoApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
        cam.pictureListener = PictureTakenForwarder2.create(applier);
        assertNull(drawn(outcome -> applier.apply(Collections.singletonList(VtoSetting.builder().setProductGuid("nsku").setSkuGuid("nitem")
                .setParameter(NailParameter.builder().nailPosition(NailPosition.FOREFINGER).build()).build()), outcome)));
        assertEquals("model_15.mnn", engine(cam).nailModels[1]);
        CLHandARFilter.NailPbrFinish finish = ((CLHandARFilter.HandARParameters) engine(cam).parameters).nail_pbr_finish[1];
        assertTrue(finish.is_enabled);
        assertEquals("[255, 128, 64]", java.util.Arrays.toString(finish.color));
        assertEquals(30, finish.transparency);
        assertEquals(CLHandARFilter.NailFinishType.NailFinishMatte.ordinal(), finish.finish_type);
        assertEquals(1, cam.processor.pendingTasks.size());

        assertNull(drawn(applier::clearAllEffects));
        assertTrue(!((CLHandARFilter.HandARParameters) engine(cam).parameters).nail_pbr_finish[1].is_enabled);
    }

    @After
    public void clearTracking() {
        ShadowUIHandARJNI.tracker = null;
    }

    /** A PhotoHandAr as its constructor builds it once its licence check has passed (the libraries are stand-ins). */
    private static PhotoHandAr photoHandAr() throws Exception {
        AtomicReference<Functionality> functionality = new AtomicReference<>();
        CUIHandAR handAR = new CUIHandAR("libvenus_handar.so");
        return (PhotoHandAr) allocate(PhotoHandAr.class, "disposables", new CompositeDisposable(), "handAr", handAR,
                "releaseTask", new AtomicReference<>(), "functionality", functionality, "pendingTask", new AtomicReference<>(),
                "processor", new PhotoHandAr.PhotoHandFrameProcessor(handAR, functionality));
    }

    private static android.graphics.Bitmap photo() {
        return android.graphics.Bitmap.createBitmap(33, 19, android.graphics.Bitmap.Config.ARGB_8888);
    }

    /** Tracking that finds on every image what found sets on its metadata. */
    private static void track(java.util.function.Consumer<CLHandARFilter.HandARMetadata> found) {
        ShadowUIHandARJNI.tracker = (mode, metadata) -> {
            found.accept((CLHandARFilter.HandARMetadata) metadata);
            return true;
        };
    }

    /** Ring detection on a bitmap: the palm the tracker found; the photo is detected on once. */
    @Test
    public void ringDetectionOnABitmapFindsThePalmOnce() throws Exception {
        track(metadata -> metadata.is_palm_detected = true);
        PhotoHandAr ar = photoHandAr();
        ar.setFunctionality(Functionality.RING);
        java.util.List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        PhotoHandAr.DetectRingCallback callback = new PhotoHandAr.DetectRingCallback() {
            public void onSuccess() { results.add(true); }
            public void onFailure(Throwable error) { results.add(error.getMessage()); }
        };
        ar.detectRing(photo(), callback);
        PerfectLibTest.waitFor(() -> results.size() == 1);
        ar.detectRing(photo(), callback);
        PerfectLibTest.waitFor(() -> results.size() == 2);

        assertEquals(java.util.Arrays.asList(true, "PhotoHandAr already did detection."), results);
        ar.release(() -> { });
    }

    /**
     * The watch applier on a photo: the wrist the tracker found on the bitmap is detected, then the downloaded
     * product is applied and cleared, each ending in its callback with the drawn photo at the bitmap's size.
     */
    @Test
    public void aDownloadedWatchIsAppliedToAPhoto() throws Exception {
        downloadProduct("watch", "object_distance_ratio=\"0.8\"");
        SkuHandler.init(Configuration.ImageSource.URL);
        track(metadata -> metadata.is_wrist_valid = true);
        PhotoHandAr ar = photoHandAr();
        // TalvaLinApplier.create past its licence check
        ar.setFunctionality(Functionality.WATCH);
        TalvaLinApplier applier = new PhotoHandVtoTask("TalvaLinApplierPhotoHandAr", ar.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
        AtomicReference<Object> detected = new AtomicReference<>();
        ar.detectWatch(photo(), new PhotoHandAr.DetectWatchCallback() {
            public void onSuccess() { detected.set(true); }
            public void onFailure(Throwable error) { detected.set(error); }
        });
        PerfectLibTest.waitFor(() -> detected.get() != null);
        assertEquals(true, detected.get());

        assertEquals(33, drawn(outcome -> applier.apply(productSetting(), outcome)).getWidth());
        assertEquals(0.8F, engine(ar.handAr).wristDistanceRatios.get(0), 0F);

        assertEquals(19, drawn(applier::clearAllEffects).getHeight());
        ar.release(() -> { });
    }

    /** The ring applier on a photo: the downloaded ring goes to the engine's ring slot, apply and clear call back. */
    @Test
    public void aDownloadedRingIsAppliedToAPhoto() throws Exception {
        downloadProduct("ring", "");
        SkuHandler.init(Configuration.ImageSource.URL);
        track(metadata -> metadata.is_palm_detected = true);
        PhotoHandAr ar = photoHandAr();
        // RingVtoApplier.create past its licence check
        ar.setFunctionality(Functionality.RING);
        RingVtoApplier applier = new PhotoRenderTask("RingVtoApplierPhotoHandAr", ar.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
        assertEquals(33, drawn(outcome -> ar.detectRing(photo(), new PhotoHandAr.DetectRingCallback() {
            public void onSuccess() { applier.apply(productSetting(), outcome); }
            public void onFailure(Throwable error) { outcome.set(error); }
        })).getWidth());
        assertEquals(Collections.singletonMap(2, 1), engine(ar.handAr).ringObjectNumbers);

        assertEquals(19, drawn(applier::clearAllEffects).getHeight());
        ar.release(() -> { });
    }

    /**
     * The jewelry applier on a photo: the palm and the wrist the tracker found on the bitmap are detected, then the
     * downloaded look's wrist layer goes to the engine; apply and clear end in their callbacks with the drawn photo.
     */
    @Test
    public void aDownloadedJewelryLookIsAppliedToAPhoto() throws Exception {
        downloadJewelryLook();
        track(metadata -> metadata.is_palm_detected = metadata.is_wrist_valid = true);
        PhotoHandAr ar = photoHandAr();
        // JewelryVtoApplier.create past its licence check
        ar.setFunctionality(Functionality.JEWELRY);
        PhotoHandArTask applier = new PhotoHandArTask("JewelryVtoApplierPhotoHandAr", ar.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
        assertEquals(33, drawn(outcome -> ar.detectJewelry(photo(), new PhotoHandAr.DetectJewelryCallback() {
            public void onSuccess() { applier.apply(LookSetting.create("jlook"), (JewelryVtoApplier.DownloadAndApplyCallback) outcome); }
            public void onFailure(Throwable error) { outcome.set(error); }
        })).getWidth());
        assertEquals(0.6F, engine(ar.handAr).wristDistanceRatios.get(0), 0F);

        assertEquals(19, drawn(outcome -> applier.clearAllEffects((JewelryVtoApplier.ApplyCallback) outcome)).getHeight());
        ar.release(() -> { });
    }

    /**
     * The nail applier on a photo: the nails the tracker found on the bitmap are detected, then the stored palette is
     * applied to the forefinger and cleared, each ending in its callback with the drawn photo.
     */
    @Test
    public void aStoredNailPaletteIsAppliedToAPhoto() throws Exception {
        createNailModels();
        storeNailPalette();
        SkuHandler.init(Configuration.ImageSource.URL);
        track(metadata -> metadata.nail_rect_array[1].right = metadata.nail_rect_array[1].bottom = 5);
        PhotoHandAr ar = photoHandAr();
        // NailVtoApplier.createApplier past its licence check
        ar.setFunctionality(Functionality.NAIL);
        PhotoHandArProcessor applier = new PhotoHandArProcessor("NailVtoApplierPhotoHandAr", ar.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
        AtomicReference<Object> detected = new AtomicReference<>();
        ar.detectNail(photo(), new PhotoHandAr.DetectNailCallback() {
            public void onSuccess(java.util.Map<NailPosition, android.graphics.Rect> nails) { detected.set(nails); }
            public void onFailure(Throwable error) { detected.set(error); }
        });
        PerfectLibTest.waitFor(() -> detected.get() != null);
        assertEquals(Collections.singletonMap(NailPosition.FOREFINGER, new android.graphics.Rect(0, 0, 5, 5)), detected.get());

        assertEquals(33, drawn(outcome -> applier.apply(Collections.singletonList(VtoSetting.builder().setProductGuid("nsku").setSkuGuid("nitem")
                .setParameter(NailParameter.builder().nailPosition(NailPosition.FOREFINGER).build()).build()), outcome)).getWidth());
        ShadowUIHandARJNI.Engine engine = engine(ar.handAr);
        CLHandARFilter.NailPbrFinish finish = ((CLHandARFilter.HandARParameters) engine.parameters).nail_pbr_finish[1];
        assertEquals("[255, 128, 64]", java.util.Arrays.toString(finish.color));
        assertTrue(finish.is_enabled);

        assertEquals(19, drawn(applier::clearAllEffects).getHeight());
        assertTrue(!((CLHandARFilter.HandARParameters) engine.parameters).nail_pbr_finish[1].is_enabled);
        ar.release(() -> { });
    }
}

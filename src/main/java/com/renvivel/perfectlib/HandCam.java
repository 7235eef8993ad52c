/*
 * Runs a native hand-tracking engine over a camera feed and renders hand try-on effects in one of
 * five modes: nail polish or tip, ring, watch, bracelet, or a stacked ring-plus-wrist mode.
 * Instances come from the two create methods, whose constructor checks the licensed
 * functionalities, loads the native libraries and wires a FrameProcessor thread into an image
 * renderer. applyFunctionality binds the instance to one mode once, copies that mode's model files
 * and queues renderer setup on the processing thread. Frames go in through sendCameraBuffer and
 * are tracked and drawn on that thread, which saves the latest metadata under resultLock for
 * getCurrentFrameInfo. takePicture and the apply*Async methods hand work to the same thread, and
 * release builds one cached task that pauses, destroys and joins it.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import app.io.IoUtils;
import app.nativelib.NativeLibraryLinker;
import pipeline.AssetModelLoader;
import pipeline.FileModelLoader;
import pipeline.FrameStats;
import pipeline.PhotoHandResultHolder;
import app.proxy.Proxies;
import app.runtime.AppRuntime;
import app.runtime.NativeLibraryLocator;
import app.prefs.BitmapUtils;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import app.common.ErrorReporter;
import com.torletro.clgpuimage.GetFrameInfoFilter;
import com.torletro.clgpuimage.ImageRenderer;
import com.torletro.clgpuimage.Rotation;
import com.torletro.clgpuimage.OverlayFilters;
import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.ModuleLoadFailedException;
import com.renvivel.perfectlib.internal.FramebufferRendererImpl;
import com.renvivel.perfectlib.jniproxy.CImageBuffer;
import com.renvivel.perfectlib.jniproxy.CUIHandAR;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Public entry point. A caller must create an instance, call applyFunctionality through an applier
 * before any create*Runnable or parameter call, feed onCameraOpened and then sendCameraBuffer from
 * a camera thread, and finish with release. After release, getCurrentFrameInfo, takePicture and
 * sendCameraBuffer throw IllegalStateException.
 */
@Keep
@KeepPublicClassMembers
public final class HandCam implements HandApplierTarget {
    /**
     * Public start indices for the ring and wrist filter chains: ring entries start at 0 and wrist
     * entries at 5.
     */
    public static final int RING_CHAIN_FILTER_START_INDEX = 0;
    public static final int WRIST_CHAIN_FILTER_START_INDEX = 5;
    private static final String TAG = "HandCam";
    /**
     * Holds the subscriptions made by takePicture, so onDestroyed can dispose them all at once and
     * stop late picture callbacks.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Native engine, created once in the constructor and shared with the FrameProcessor; every
     * model copy, parameter push and tracking call goes through it.
     */
    final CUIHandAR handAR;
    /**
     * Null until applyFunctionality sets it once with compareAndSet. The same reference is passed
     * to the FrameProcessor, which checks it on each frame to choose between plain pass-through
     * and tracking.
     */
    final AtomicReference<Functionality> functionality = new AtomicReference<>();
    /**
     * Invoked on the IO thread after each successful capture in takePicture; defaults to the NOP
     * instance so the call never needs a null check.
     */
    volatile OnPictureTakenListener pictureListener = OnPictureTakenListener.NOP;
    /**
     * Non-null once release has run; checkNotReleased treats any value here as released, and the
     * cached Single lets later release calls reuse the same work.
     */
    private final AtomicReference<Single<String>> releaseTask = new AtomicReference<>();
    /**
     * Owns the frame-processing thread and the CaptureRenderer that every rendering and capture
     * call in this class goes through.
     */
    final FrameProcessor processor;
    /**
     * Root directory returned by prepareModels and set at the end of applyFunctionality. The
     * create*Runnable methods resolve model files against it, so they depend on applyFunctionality
     * having finished first.
     */
    private volatile String modelDir;
    /**
     * Static, so it is shared by every instance: setHandCamListener on any HandCam replaces the
     * listener that all FrameProcessors notify.
     */
    private static HandCamListener listener;
    /**
     * Passed into addModels and addModelsToFrame of the filter for each model upload it performs.
     */
    static final Handler.Callback callback = new GpuUploadLogHandler();

    /**
     * Wires the instance to an offscreen framebuffer renderer. The delegated constructor runs
     * first, so the FrameProcessor has already installed its CaptureRenderer on schema28 before
     * the render trigger is set.
     */
    private HandCam(FramebufferRendererImpl renderer) {
        this(renderer.schema28, RunnableDispatchConsumer.create(renderer));
        renderer.schema28.setRenderTrigger(CallbackReleaseImpl.create(renderer));
    }

    /**
     * Wires the instance to a CameraView's filter chain and queues work through the view.
     * requestRender comes after setup, so the first draw already uses the installed
     * CaptureRenderer.
     */
    private HandCam(CameraView cameraView) {
        this(cameraView.getGPUImage().getFilterChain(), QueueEventConsumer.create(cameraView));
        cameraView.requestRender();
    }

    /**
     * Shared setup for both targets. Throws UnsupportedOperationException unless PerfectLib
     * reports at least one of NAIL, WATCH, BRACELET, RING or JEWELRY. It then loads PFMNN before
     * venus_handar and builds the engine from the handar library's absolute path in the native
     * library directory.
     */
    private HandCam(ImageRenderer filterChain, Consumer<Runnable> callback) {
        if (!PerfectLib.availableFunctionalities.contains(Functionality.NAIL) &&
                !PerfectLib.availableFunctionalities.contains(Functionality.WATCH) &&
                !PerfectLib.availableFunctionalities.contains(Functionality.BRACELET) &&
                !PerfectLib.availableFunctionalities.contains(Functionality.RING) &&
                !PerfectLib.availableFunctionalities.contains(Functionality.JEWELRY)) {
            throw new UnsupportedOperationException("Doesn't have a valid license.");
        }
        final Context context = AppRuntime.getContext();
        NativeLibraryLinker.loadLibrary(context, "PFMNN");
        NativeLibraryLinker.loadLibrary(context, "venus_handar");
        // ensureTrailingSlash makes the directory and file name join into a full path, for example
        // a directory without a slash still yields dir/libvenus_handar.so.
        handAR = new CUIHandAR(IoUtils.ensureTrailingSlash(NativeLibraryLocator.getLibraryDir()) + "libvenus_handar.so");
        // The processor gets the same functionality reference, so a later applyFunctionality call
        // switches frame handling without touching the processor.
        processor = new FrameProcessor(handAR, filterChain, callback, functionality);
    }

    /**
     * Returns the vtoMode of the first enabled finish in array order. With none enabled it returns
     * NailPolishVTOMode, so blank parameters (as built in applyFunctionality) render as polish.
     */
    static CLHandARFilter.HandARMetadata.VtoMode getVtoMode(final CLHandARFilter.HandARParameters parameters) {
        for (final CLHandARFilter.NailPbrFinish item : parameters.nail_pbr_finish) {
            if (item.is_enabled) {
                return item.vtoMode;
            }
        }
        return CLHandARFilter.HandARMetadata.VtoMode.NailPolishVTOMode;
    }

    /**
     * Decodes the image unpremultiplied in ARGB_8888 and stores its size and a channel-swapped
     * direct pixel buffer in out. The bitmap is recycled inside toPixelBuffer. If the file cannot
     * be decoded, decodeBitmap returns null and getWidth throws NullPointerException.
     */
    static void loadNailArtImage(String path, CLHandARFilter.NailArtImage out) {
        Bitmap bitmap = decodeBitmap(path);
        out.width = bitmap.getWidth();
        out.height = bitmap.getHeight();
        out.buffer = toPixelBuffer(bitmap, null);
    }

    /**
     * Same as loadNailArtImage, but the pixel buffer goes through CImageBuffer.changeRgb with
     * specialIndex instead of the channel swap.
     */
    static void loadNailTipShapeAt(String path, int specialIndex, CLHandARFilter.NailTipShape out) {
        Bitmap bitmap = decodeBitmap(path);
        out.width = bitmap.getWidth();
        out.height = bitmap.getHeight();
        out.buffer = toPixelBuffer(bitmap, specialIndex);
    }

    /**
     * Same decode and buffer path as loadNailArtImage; the null index selects swapColorChannels in
     * toPixelBuffer.
     */
    static void loadNailTipShape(String path, CLHandARFilter.NailTipShape out) {
        Bitmap bitmap = decodeBitmap(path);
        out.width = bitmap.getWidth();
        out.height = bitmap.getHeight();
        out.buffer = toPixelBuffer(bitmap, null);
    }

    /**
     * Checks a parameter set before use and throws IllegalArgumentException on a bad mix. All
     * enabled finishes must share one vtoMode, and the tip mode rejects six finish types. With no
     * finish enabled it returns at once and accepts the set. Example: one enabled polish finish
     * and one enabled tip finish give two modes and are rejected. A single enabled tip finish of
     * type Pearl is rejected by the second check.
     */
    static void validateFinishes(CLHandARFilter.HandARParameters parameters) {
        final Set<CLHandARFilter.HandARMetadata.VtoMode> activeVtoModes = EnumSet.noneOf(CLHandARFilter.HandARMetadata.VtoMode.class);
        for (final CLHandARFilter.NailPbrFinish finish : parameters.nail_pbr_finish) {
            if (finish.is_enabled) {
                activeVtoModes.add(finish.vtoMode);
            }
        }
        // Nothing enabled means nothing to check, so the finish-type check below never runs on an
        // empty set.
        if (activeVtoModes.isEmpty()) {
            return;
        }
        // The set holds distinct modes, so several finishes that share one mode still pass.
        if (activeVtoModes.size() > 1) {
            // NailPolishVTOMode & NailTipVTOMode
            throw new IllegalArgumentException("a hybrid of a polish (color or art) and a tip is forbidden");
        }

        // Finish types come from each enabled finish's finish_type ordinal; see
        // getEnabledFinishTypes.
        final Set<CLHandARFilter.NailFinishType> activeFinishTypes =
                getEnabledFinishTypes(parameters);

        // Only one mode is active at this point, so getVtoMode returns that mode. The check covers
        // Jelly, Sheer, Pearl, Textured, ShimmerCoarse and ShimmerFine.
        if ((activeFinishTypes.contains(CLHandARFilter.NailFinishType.NailFinishJelly)
                || activeFinishTypes.contains(CLHandARFilter.NailFinishType.NailFinishSheer)
                || activeFinishTypes.contains(CLHandARFilter.NailFinishType.NailFinishPearl)
                || activeFinishTypes.contains(CLHandARFilter.NailFinishType.NailFinishTextured)
                || activeFinishTypes.contains(CLHandARFilter.NailFinishType.NailFinishShimmerCoarse)
                || activeFinishTypes.contains(CLHandARFilter.NailFinishType.NailFinishShimmerFine)
            ) && getVtoMode(parameters) == CLHandARFilter.HandARMetadata.VtoMode.NailTipVTOMode) {
            // NailTipVTOMode
            throw new IllegalArgumentException("nail tip mode doesn't support pearl, textured, shimmer coarse, and shimmer fine finish types");
        }
    }

    /**
     * Decodes to a mutable ARGB_8888 bitmap without premultiplying alpha, so the color bytes
     * copied later keep their stored values whatever the alpha is. BitmapFactory returns null for
     * a missing or undecodable file.
     */
    private static Bitmap decodeBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPremultiplied = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Maps the public functionality to the engine's VTO mode. WATCH and BRACELET share
     * WristVTOMode, and JEWELRY uses StackingVTOMode, which onFrame tracks as ring plus wrist. A
     * value outside the switch throws AssertionError, and a null argument fails at the switch.
     */
    static CLHandARFilter.HandARMetadata.VtoMode toVtoMode(final Functionality functionality) {
        switch (functionality) {
            case NAIL:
                return CLHandARFilter.HandARMetadata.VtoMode.NailPolishVTOMode;
            case RING:
                return CLHandARFilter.HandARMetadata.VtoMode.RingVTOMode;
            case WATCH:
            case BRACELET:
                return CLHandARFilter.HandARMetadata.VtoMode.WristVTOMode;
            case JEWELRY:
                return CLHandARFilter.HandARMetadata.VtoMode.StackingVTOMode;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Loads the nail mesh and its textures on the calling thread and returns a runnable that hands
     * them to the filter later. The mesh file follows the mode from getVtoMode, so tip parameters
     * load the tip mesh and all others load the PBR mesh. Nails have no occluder, so the occlusion
     * list is left empty.
     */
    static Runnable createNailRunnable(CUIHandAR handAR, CLHandARFilter filterChainFilter,
                                       String modelDir, CLHandARFilter.HandARParameters parameters) {
        final String obj;
        final CLHandARFilter.HandARMetadata.VtoMode vtoMode = HandCam.getVtoMode(parameters);
        if (vtoMode == CLHandARFilter.HandARMetadata.VtoMode.NailTipVTOMode) {
            obj = "nail_tip_230612.obj";
        } else {
            obj = "nail_pbr_230608.obj";
        }

        // The two maps are keyed by full texture path and filled by loadTextures: plain bitmaps in
        // one, HDR data decoded by the engine in the other.
        final List<CLHandARFilter.LiveObject3DModel> models = new ArrayList<>();
        final HashMap<String, Bitmap> textureImageMap = new HashMap<>();
        final HashMap<String, CLHandARFilter.Live3DHDRTextureData> textureDataMap = new HashMap<>();
        // Resolved against modelDir, so applyFunctionality must already have copied these files
        // there.
        final String objPath = new File(modelDir, obj).getAbsolutePath();
        handAR.loadObject3DModel(
                objPath,
                models,
                false,
                false,
                0
        );

        // Texture names in the mesh's materials are resolved against the same model directory;
        // ensureTrailingSlash keeps the name concatenation in loadTextures a valid path.
        HandCam.loadTextures(
                handAR,
                IoUtils.ensureTrailingSlash(modelDir),
                models,
                textureImageMap,
                textureDataMap
        );

        // Nails use no occlusion geometry; an empty list is passed so the filter call shape
        // matches the occluder path.
        final List<CLHandARFilter.LiveObject3DModel> occlusionImages = new ArrayList<>();

        return HandArRunnable.create(filterChainFilter, parameters, models, textureImageMap, occlusionImages, textureDataMap);
    }

    /**
     * Sets the filter's VTO mode from the parameters before adding the models, so they are
     * registered under the mode those parameters select.
     */
    static void processHandFrame(CLHandARFilter filterChainFilter, CLHandARFilter.HandARParameters parameters,
                                 List<CLHandARFilter.LiveObject3DModel> models, Map<String, Bitmap> textureImageMap,
                                 List<CLHandARFilter.LiveObject3DModel> occlusionImages,
                                 Map<String, CLHandARFilter.Live3DHDRTextureData> textureDataMap) {
            filterChainFilter.setVtoMode(getVtoMode(parameters));
            filterChainFilter.addModels(
                    models,
                    textureImageMap,
                    occlusionImages,
                    textureDataMap,
                    false,
                    callback
            );
    }

    /**
     * Builds the try-on object and its occluder for ring or wrist rendering on the calling thread
     * and returns a runnable that hands both to the filter. The object comes from the caller's
     * path, and its textures resolve against that file's own directory. The occluder comes from
     * modelDir, is loaded with the third flag set to true, and gets no textures.
     */
    static Runnable createOccluderRunnable(
            String modelPath,
            CUIHandAR handAR, String modelDir,
            String occluderPath,
            CLHandARFilter filterChainFilter,
            boolean isFront,
            int vtoRotation,
            int orientation) {

        // model
        final List<CLHandARFilter.LiveObject3DModel> models = new ArrayList<>();
        final HashMap<String, Bitmap> textureImageMap = new HashMap<>();
        final HashMap<String, CLHandARFilter.Live3DHDRTextureData> textureDataMap = new HashMap<>();
        final String objPath = modelPath;
        // isFront and vtoRotation are passed to the engine here; the same values also travel to
        // the returned runnable for addModelsToFrame.
        handAR.loadObject3DModel(
                objPath,
                models,
                false,
                isFront,
                vtoRotation
        );

        HandCam.loadTextures(
                handAR,
                IoUtils.ensureTrailingSlash(new File(objPath).getParent()),
                models,
                textureImageMap,
                textureDataMap
        );

        // occluder
        final List<CLHandARFilter.LiveObject3DModel> occlusionImages = new ArrayList<>();
        // The occluder name is one of the files copied by prepareModels: ring_paper_occluder.obj
        // for ring or jewelry, wrist_occluder.obj for watch, bracelet or jewelry.
        final String objPathOcclude = new File(modelDir, occluderPath).getAbsolutePath();
        handAR.loadObject3DModel(
                objPathOcclude,
                occlusionImages,
                true,
                false,
                0
        );

        return HandCamRunnable6.create(filterChainFilter, models, textureImageMap, occlusionImages, textureDataMap, isFront, vtoRotation, orientation);
    }

    /**
     * Passes the loaded objects and occluders to the filter for the current frame. vtoRotation is
     * reduced to a boolean that is true only when it equals 0.
     */
    static void addModelsToFrame(CLHandARFilter filterChainFilter, List<CLHandARFilter.LiveObject3DModel> models,
                                 Map<String, Bitmap> textureImageMap, List<CLHandARFilter.LiveObject3DModel> occlusionImages,
                                 Map<String, CLHandARFilter.Live3DHDRTextureData> textureDataMap, boolean isFront,
                                 int vtoRotation, int orientation) {
        filterChainFilter.addModelsToFrame(
                models,
                textureImageMap,
                occlusionImages,
                textureDataMap,
                isFront,
                vtoRotation == 0,
                orientation,
                callback
        );
    }

    /**
     * Copies every model file the chosen functionality needs into place, registers the model names
     * with the engine and returns the directory they live in. Model names come from the engine
     * itself, so the files copied always match what it asks for. JEWELRY takes both the ring and
     * the wrist sets. Any failure, including a false checkState, is logged and rethrown as
     * ModuleLoadFailedException.
     */
    static String prepareModels(final CUIHandAR handAR, final Functionality functionality) {
        final Context context = AppRuntime.getContext();
        final PerfectLib.ModelPath modelPath = PerfectLib.configuration.modelPath;

        try {
            // The engine fills 18 names, and indices 0 through 17 are read below, so the size must
            // match what getInternalMnnModelVersion writes.
            final String[] versions = new String[18];
            // A false return throws IllegalStateException, which the catch below turns into
            // ModuleLoadFailedException.
            Preconditions.checkState(handAR.getInternalMnnModelVersion(versions));

            final String modelHandDetector = versions[0];

            final String modelRingBtIndex = versions[1];
            final String modelRingFtIndex = versions[2];

            final String modelRingBtMiddle = versions[3];
            final String modelRingFtMiddle = versions[4];

            final String modelRingBtRing = versions[5];
            final String modelRingFtRing = versions[6];

            final String modelRingBtPinky = versions[7];
            final String modelRingFtPinky = versions[8];

            final String modelRingPalmDetector = versions[9];

            final String modelRingPose = versions[10];


            final String modelWristPalmDetector = versions[11];
            final String modelWristBt = versions[12];
            final String modelWristFt = versions[13];
            final String modelWristPose = versions[14];

            final String modelNailPatch = versions[15];
            final String modelNailPoint = versions[16];
            final String modelNailR6D = versions[17];

            Logger2.info(TAG, "GetInternalMnnModelVersion=" + Arrays.toString(versions));

            // modelPrefix, modelSuffix, modelFullName
            if (functionality == Functionality.NAIL) {
                prepareModelWithPrefix(modelPath, "nail_patch_model_", ".mnn", modelNailPatch);
                prepareModelWithPrefix(modelPath, "nail_point_model_", ".mnn", modelNailPoint);
                prepareModelWithPrefix(modelPath, "nail_r6d_model_", ".mnn", modelNailR6D);

                prepareModelWithPrefix(modelPath, "nail_pbr_", ".obj", "nail_pbr_230608.obj");
                prepareModel(modelPath, "nail_pbr_combo_230608.mtl");
                prepareModel(modelPath, "nail_pbr_combo_map_env_230608.hdr");
                prepareModel(modelPath, "nail_pbr_combo_map_normal_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_map_orm_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_metallic_ibl_230608.hdr");
                prepareModel(modelPath, "nail_pbr_combo_metallic_normal_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_pearl_230608.hdr");
                prepareModel(modelPath, "nail_pbr_combo_pearl_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_pearl_glitter_230608.hdr");
                prepareModel(modelPath, "nail_pbr_combo_pearl_glitter_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_pearl_glitter_normal_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_pearl_glitter_opacity_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_pearl_glitter_orm_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_pearl_normal_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_pearl_orm_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_230608.hdr");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_coarse_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_coarse_glitter_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_coarse_glitter_normal_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_coarse_glitter_opacity_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_coarse_glitter_orm_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_fine_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_fine_glitter_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_fine_glitter_normal_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_fine_glitter_opacity_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_fine_glitter_orm_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_glitter_230608.hdr");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_normal_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_shimmer_orm_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_texture_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_textured_albedo_230608.png");
                prepareModel(modelPath, "nail_pbr_combo_textured_normal_230608.jpg");
                prepareModel(modelPath, "nail_pbr_combo_textured_orm_230608.png");

                prepareModelWithPrefix(modelPath, "nail_tip_", ".obj", "nail_tip_230612.obj");
                prepareModel(modelPath, "nail_tip_combo_230612.mtl");
                prepareModel(modelPath, "nail_tip_combo_map_env_230612.hdr");
                prepareModel(modelPath, "nail_tip_combo_map_normal_230612.png");
                prepareModel(modelPath, "nail_tip_combo_map_orm_230612.png");
                prepareModel(modelPath, "nail_tip_combo_metallic_ibl_230612.hdr");
                prepareModel(modelPath, "nail_tip_combo_metallic_normal_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_pearl_230612.hdr");
                prepareModel(modelPath, "nail_tip_combo_pearl_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_pearl_glitter_230612.hdr");
                prepareModel(modelPath, "nail_tip_combo_pearl_glitter_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_pearl_glitter_normal_230612.png");
                prepareModel(modelPath, "nail_tip_combo_pearl_glitter_opacity_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_pearl_glitter_orm_230612.png");
                prepareModel(modelPath, "nail_tip_combo_pearl_normal_230612.png");
                prepareModel(modelPath, "nail_tip_combo_pearl_orm_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_230612.hdr");
                prepareModel(modelPath, "nail_tip_combo_shimmer_coarse_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_coarse_glitter_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_coarse_glitter_normal_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_coarse_glitter_opacity_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_shimmer_coarse_glitter_orm_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_fine_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_fine_glitter_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_fine_glitter_normal_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_fine_glitter_opacity_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_shimmer_fine_glitter_orm_230612.png");
                prepareModel(modelPath, "nail_tip_combo_shimmer_glitter_230612.hdr");
                prepareModel(modelPath, "nail_tip_combo_shimmer_normal_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_shimmer_orm_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_texture_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_textured_albedo_230612.png");
                prepareModel(modelPath, "nail_tip_combo_textured_normal_230612.jpg");
                prepareModel(modelPath, "nail_tip_combo_textured_orm_230612.png");
            }

            // Ring tracking needs the hand detector, a back and front tracking model for each of
            // four fingers, a palm detector and a pose model, plus the paper occluder that
            // createRingOccluderRunnable loads.
            if (functionality == Functionality.RING || functionality == Functionality.JEWELRY) {
                prepareModelWithPrefix(modelPath, "hand_detector_", ".mnn", modelHandDetector);

                prepareModelWithPrefix(modelPath, "ring_back_tracking_model_index", ".mnn", modelRingBtIndex);
                prepareModelWithPrefix(modelPath, "ring_front_tracking_model_index", ".mnn", modelRingFtIndex);

                prepareModelWithPrefix(modelPath, "ring_back_tracking_model_middle", ".mnn", modelRingBtMiddle);
                prepareModelWithPrefix(modelPath, "ring_front_tracking_model_middle", ".mnn", modelRingFtMiddle);

                prepareModelWithPrefix(modelPath, "ring_back_tracking_model_ring", ".mnn", modelRingBtRing);
                prepareModelWithPrefix(modelPath, "ring_front_tracking_model_ring", ".mnn", modelRingFtRing);

                prepareModelWithPrefix(modelPath, "ring_back_tracking_model_pinky", ".mnn", modelRingBtPinky);
                prepareModelWithPrefix(modelPath, "ring_front_tracking_model_pinky", ".mnn", modelRingFtPinky);


                prepareModelWithPrefix(modelPath, "ring_palm_detector_", ".mnn", modelRingPalmDetector);
                prepareModelWithPrefix(modelPath, "ring_pose_model_", ".mnn", modelRingPose);

                prepareModelWithPrefix(modelPath, "ring_paper_occluder", ".mtl", "ring_paper_occluder.mtl");
                prepareModelWithPrefix(modelPath, "ring_paper_occluder", ".obj", "ring_paper_occluder.obj");
            }

            // Wrist tracking needs its own palm detector, back and front tracking models and pose
            // model, plus the wrist occluder that createWristOccluderRunnable loads.
            if (functionality == Functionality.WATCH || functionality == Functionality.BRACELET || functionality == Functionality.JEWELRY) {
                prepareModelWithPrefix(modelPath, "handpalm_detector_", ".mnn", modelWristPalmDetector);
                prepareModelWithPrefix(modelPath, "wrist_back_tracking_model_", ".mnn", modelWristBt);
                prepareModelWithPrefix(modelPath, "wrist_front_tracking_model_", ".mnn", modelWristFt);
                prepareModelWithPrefix(modelPath, "wrist_pose_model_", ".mnn", modelWristPose);

                prepareModelWithPrefix(modelPath, "wrist_occluder", ".mtl", "wrist_occluder.mtl");
                prepareModelWithPrefix(modelPath, "wrist_occluder", ".obj", "wrist_occluder.obj");
            }

            final String rootDir;
            // With asset-based models, files are copied to the loader's root path on local
            // storage; otherwise the configured directory is used as is. The engine and modelDir
            // both get this root.
            if (modelPath.isAssets) {
                rootDir = AssetModelLoader.getRootPath(context);
            } else {
                rootDir = modelPath.path;
            }

            // Registration comes after copying, so the engine is given a root that already holds
            // every named file; a false result throws and is wrapped below.
            if (functionality == Functionality.NAIL) {
                Preconditions.checkState(handAR.nailSetInternalMnnModelPaths(rootDir, modelNailPatch, modelNailPoint, modelNailR6D));
            }
            if (functionality == Functionality.RING || functionality == Functionality.JEWELRY) {
                Preconditions.checkState(handAR.ringSetInternalMnnModelPaths(
                        rootDir,
                        modelHandDetector,
                        // 1st tracking
                        modelRingBtIndex,
                        modelRingFtIndex,
                        // 2nd tracking
                        modelRingBtMiddle,
                        modelRingFtMiddle,
                        // 3rd tracking
                        modelRingBtRing,
                        modelRingFtRing,
                        // 4th tracking
                        modelRingBtPinky,
                        modelRingFtPinky,
                        // arguments
                        modelRingPalmDetector,
                        modelRingPose
                ));
            }
            if (functionality == Functionality.WATCH || functionality == Functionality.BRACELET || functionality == Functionality.JEWELRY) {
                Preconditions.checkState(handAR.wristSetInternalMnnModelPaths(
                        rootDir,
                        modelWristPalmDetector,
                        modelWristBt,
                        modelWristFt,
                        modelWristPose
                ));
            }
            // Stored by applyFunctionality as modelDir for later mesh and occluder loading.
            return rootDir;
        } catch (Throwable err) {
            Logger2.error(TAG, "Module load failed", err);
            throw new ModuleLoadFailedException(err);
        }
    }

    /**
     * Logs the failure and returns TAG instead of rethrowing, so an error handler built on it
     * turns a failed release into a normal value.
     */
    static String releaseFailed(Throwable e) throws Exception {
        Logger2.error(TAG, "release failed", e);
        return TAG;
    }

    /**
     * Copies the bitmap into a new direct buffer of width times height times 4 bytes (the shift by
     * 2), for example 100 by 50 pixels gives 20000 bytes. It recycles the bitmap, so callers must
     * not use it afterwards. A non-null specialIndex runs changeRgb on the bytes; null runs
     * swapColorChannels. Returns a read-only view of the same memory.
     */
    private static ByteBuffer toPixelBuffer(Bitmap bitmap, Integer specialIndex) {
        final ByteBuffer buffer = ByteBuffer.allocateDirect((bitmap.getWidth() * bitmap.getHeight()) << 2);
        bitmap.copyPixelsToBuffer(buffer);
        bitmap.recycle();
        if (specialIndex != null) {
            CImageBuffer.changeRgb(buffer, specialIndex);
        } else {
            CImageBuffer.swapColorChannels(buffer);
        }
        return buffer.asReadOnlyBuffer();
    }

    /**
     * RectF.isEmpty is true when left is not less than right or top is not less than bottom, so a
     * finger with no detected nail is left out. The map may therefore hold fewer than five
     * entries.
     */
    private static void putIfNotEmpty(ImmutableMap.Builder<NailPosition, RectF> builder, NailPosition key, RectF rect) {
        if(!rect.isEmpty()){
            builder.put(key, rect);
        }
    }

    /**
     * Gives every nail slot a 1 by 1 image backed by a single shared 4-byte direct buffer and
     * flags each slot as changed. The engine then receives valid image data before real art or tip
     * images are loaded.
     */
    static void fillPlaceholderImages(final CLHandARFilter.HandARParameters parameters) {
        final ByteBuffer placeholderBuffer = ByteBuffer.allocateDirect(4);
        for (int i = 0; i < CLHandARFilter.nailCount; i++) {
            CLHandARFilter.NailArtImage nailArtImage = parameters.nail_art_images[i];
            nailArtImage.buffer = placeholderBuffer;
            nailArtImage.width = 1;
            nailArtImage.height = 1;
            parameters.is_nail_art_image_changed[i] = true;

            CLHandARFilter.NailTipShape nailTipShape = parameters.nail_tip_shapes[i];
            nailTipShape.buffer = placeholderBuffer;
            nailTipShape.width = 1;
            nailTipShape.height = 1;
            parameters.is_nail_tip_shape_changed[i] = true;
        }
    }

    /**
     * Pushes the mode for the current functionality to both the processor, whose vtoMode drives
     * tracking in onFrame, and the renderer. The reference must already be set, since toVtoMode
     * cannot take null.
     */
    static void applyVtoMode(FrameProcessor processor, AtomicReference<Functionality> functionalityRef) {
        final CLHandARFilter.HandARMetadata.VtoMode vtoMode = HandCam.toVtoMode(functionalityRef.get());
        processor.vtoMode = vtoMode;
        processor.renderer.setVtoMode(vtoMode);
    }

    /**
     * Subscribes on the calling main thread to the cached release task, so the first subscriber
     * runs the work and later ones receive the stored result. doFinally runs the callback after
     * success or error. The error path asserts because the task is built with onErrorReturn.
     */
    private void observeRelease(final HandCam.ReleaseCallback releaseCallback) {
        releaseTask.get().observeOn(AndroidSchedulers.mainThread())
                .doFinally(ReleaseRunnable3.create(releaseCallback))
                .subscribe(new ConsumerSingleObserver<>(
                        result -> Logger2.info(TAG, "Instance released."),
                        err -> {
                            throw new AssertionError("Shouldn't get here.");
                        }));
    }

    /**
     * Copies one file by its exact name from assets or from the configured path, depending on
     * where the models come from.
     */
    private static void prepareModel(PerfectLib.ModelPath modelPath, String modelFullName) {
        final Context context = AppRuntime.getContext();
        if (modelPath.isAssets) {
            final AssetModelLoader assetModelLoader = new AssetModelLoader(modelFullName);
            AssetModelLoader.copyModel(context, modelPath.path, assetModelLoader);
        } else {
            FileModelLoader.copyFile(modelPath.path, new FileModelLoader(modelFullName));
        }
    }

    /**
     * Like prepareModel, but the asset loader is also given a prefix and suffix with the full
     * name. The file-based branch uses only modelFullName.
     */
    private static void prepareModelWithPrefix(PerfectLib.ModelPath modelPath, String modelPrefix, String modelSuffix, String modelFullName) {
        final Context context = AppRuntime.getContext();
        if (modelPath.isAssets) {
            final AssetModelLoader assetModelLoader = new AssetModelLoader(modelPrefix, modelSuffix, modelFullName);
            AssetModelLoader.copyModel(context, modelPath.path, assetModelLoader);
        } else {
            FileModelLoader.copyFile(modelPath.path, new FileModelLoader(modelFullName));
        }
    }

    /**
     * For each loaded model, turns every material texture name into a full path by prefixing
     * modelPath, which callers end with a slash. Each path is decoded once into the shared maps,
     * so models that share a texture reuse it. A failed decode clears the name so the material
     * falls back to no texture. Diffuse and ORM bitmaps are kept in locals so opacity and
     * transmission maps can be merged into their alpha channels.
     */
    private static void loadTextures(CUIHandAR handAR, String modelPath, List<CLHandARFilter.LiveObject3DModel> models, Map<String, Bitmap> textureImageMap, Map<String, CLHandARFilter.Live3DHDRTextureData> textureDataMap) {
        Bitmap bitmapCheckAlpha;
        Bitmap bitmapTransparent;
        // The two locals are set for each model before the opacity and transmission steps read
        // them, so values never carry over from a previous model.
        for (int modelIndex = 0; modelIndex < models.size(); ++modelIndex) {
            final CLHandARFilter.LiveObject3DModel model = models.get(modelIndex);

            // Ambient
            CLHandARFilter.LiveObject3DMaterialData ambientData = model.ambient_data;
            // An empty name means the material has no ambient texture and is left alone.
            if (!ambientData.texture_image.isEmpty()) {
                String texturePath = modelPath + ambientData.texture_image;     // Get full path
                ambientData.texture_image = texturePath;

                // A path already in the map was decoded by an earlier model; only a miss decodes
                // the file.
                Bitmap bitmapAmbient = textureImageMap.get(texturePath);        // no use
                if (bitmapAmbient == null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    bitmapAmbient = BitmapFactory.decodeFile(texturePath, options);
                    if (bitmapAmbient != null) {
                        textureImageMap.put(texturePath, bitmapAmbient);
                    } else {
                        ambientData.texture_image = "";             // clear texture name if decode failed
                    }
                }
            }

            // Diffuse
            CLHandARFilter.LiveObject3DMaterialData diffuseData = model.diffuse_data;
            if (!diffuseData.texture_image.isEmpty()) {
                String diffusePath = modelPath + diffuseData.texture_image;     // Get full path
                diffuseData.texture_image = diffusePath;

                // The diffuse bitmap is decoded mutable so the opacity step below can rewrite its
                // alpha. It is the same object as the map entry, so the merged alpha reaches the
                // renderer through textureImageMap.
                bitmapCheckAlpha = textureImageMap.get(diffusePath);            // check if default albedo texture (supply alpha)
                if (bitmapCheckAlpha == null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    options.inMutable = true;
                    bitmapCheckAlpha = BitmapFactory.decodeFile(diffusePath, options);
                    if (bitmapCheckAlpha != null) {
                        textureImageMap.put(diffusePath, bitmapCheckAlpha);
                    } else {
                        diffuseData.texture_image = "";                 // clear texture name if decode failed
                    }
                }

            } else {
                // No diffuse texture, so the opacity merge for this model is skipped with a
                // warning.
                bitmapCheckAlpha = null;                                // default albedo texture
            }

            // Specular
            CLHandARFilter.LiveObject3DMaterialData specularData = model.specular_data;
            if (!specularData.texture_image.isEmpty()) {
                String texturePath = modelPath + specularData.texture_image;    // Get full path
                specularData.texture_image = texturePath;

                Bitmap bitmapSpecular = textureImageMap.get(texturePath);       // no use
                if (bitmapSpecular == null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    bitmapSpecular = BitmapFactory.decodeFile(texturePath, options);
                    if (bitmapSpecular != null) {
                        textureImageMap.put(texturePath, bitmapSpecular);
                    } else {
                        specularData.texture_image = "";            // clear texture name if decode failed
                    }
                }
            }

            // Environment
            CLHandARFilter.LiveObject3DMaterialData environmentData = model.environment_data;
            if (!environmentData.texture_image.isEmpty()) {
                String texturePath = modelPath + environmentData.texture_image;     // Get full path
                environmentData.texture_image = texturePath;

                // HDR environment maps go through the engine's own loader into textureDataMap. The
                // result counts as loaded only when width, height and stride are all positive;
                // otherwise the name is cleared.
                if (texturePath.endsWith(".hdr")) {
                    CLHandARFilter.Live3DHDRTextureData textureData = textureDataMap.get(texturePath);
                    if (textureData == null) {
                        textureData = new CLHandARFilter.Live3DHDRTextureData();
                        handAR.loadObject3DHdr(texturePath, textureData);
                        if (textureData.width > 0 && textureData.height > 0 && textureData.stride > 0) {
                            textureDataMap.put(texturePath, textureData);
                        } else {
                            environmentData.texture_image = "";             // clear texture name if decode failed
                        }
                    }
                } else {
                    // Non-HDR environment images use the same bitmap cache and clear-on-failure
                    // rule as the other channels.
                    Bitmap bitmapEnvironment = textureImageMap.get(texturePath);    // no use
                    if (bitmapEnvironment == null) {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = false;
                        bitmapEnvironment = BitmapFactory.decodeFile(texturePath, options);
                        if (bitmapEnvironment != null) {
                            textureImageMap.put(texturePath, bitmapEnvironment);
                        } else {
                            environmentData.texture_image = "";         // clear texture name if decode failed
                        }
                    }
                }
            }

            // Normal
            CLHandARFilter.LiveObject3DMaterialData normalMapData = model.normal_map_data;
            if (!normalMapData.texture_image.isEmpty()) {
                String texturePath = modelPath + normalMapData.texture_image;   // Get full path
                normalMapData.texture_image = texturePath;

                Bitmap bitmapNormalMap = textureImageMap.get(texturePath);      // no use
                if (bitmapNormalMap == null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    bitmapNormalMap = BitmapFactory.decodeFile(texturePath, options);
                    if (bitmapNormalMap != null) {
                        textureImageMap.put(texturePath, bitmapNormalMap);
                    } else {
                        normalMapData.texture_image = "";            // clear texture name if decode failed
                    }
                }
            }

            // ORM
            CLHandARFilter.LiveObject3DMaterialData ormData = model.orm_data;
            // The ORM bitmap is mutable and not premultiplied, so writing a transmission value
            // into its alpha leaves the other three channels as stored.
            if (!ormData.texture_image.isEmpty()) {
                String texturePath = modelPath + ormData.texture_image; // Get full path
                ormData.texture_image = texturePath;

                bitmapTransparent = textureImageMap.get(texturePath);       // check if need to supply alpha
                if (bitmapTransparent == null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    options.inMutable = true;
                    options.inPremultiplied = false;
                    bitmapTransparent = BitmapFactory.decodeFile(texturePath, options);
                    textureImageMap.put(texturePath, bitmapTransparent);
                }
            } else {
                // No ORM texture, so the transmission merge is skipped with a warning.
                bitmapTransparent = null;                                   // default ORM texture
            }

            // Opacity
            CLHandARFilter.LiveObject3DMaterialData opaData = model.opa_data;
            // The opacity map is decoded fresh each time and not cached or written back to the
            // material; it only supplies alpha for the diffuse bitmap.
            if (!opaData.texture_image.isEmpty()) {
                String texturePath = modelPath + opaData.texture_image;     // Get full path

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                Bitmap bitmapOpacity = BitmapFactory.decodeFile(texturePath, options);

                // Both the diffuse and the opacity bitmaps must exist to merge; otherwise only a
                // warning is logged and the diffuse keeps its own alpha.
                if (bitmapCheckAlpha == null || bitmapOpacity == null) {
                    Logger2.warn(TAG, "albedo bitmap is null");
                } else {
                    // The merge indexes both pixel arrays with the same offsets, so it runs only
                    // when the sizes match exactly.
                    if (bitmapCheckAlpha.getWidth() != bitmapOpacity.getWidth() ||
                            bitmapCheckAlpha.getHeight() != bitmapOpacity.getHeight()) {
                        Logger2.warn(TAG, "size of Albedo" +
                                " (" + bitmapCheckAlpha.getWidth() + "x" + bitmapCheckAlpha.getHeight() + ")" +
                                " not equal to Opa" +
                                " (" + bitmapOpacity.getWidth() + "x" + bitmapOpacity.getHeight() + ")"
                        );
                    } else {
                        // getPixels returns packed ARGB ints, so the low byte of each opacity
                        // pixel is its blue channel. Example: diffuse 0xFF336699 with opacity
                        // 0xFF808080 becomes 0x80336699, the diffuse color with alpha 0x80.
                        int[] pixelsUseCheckAlpha = new int[bitmapCheckAlpha.getWidth() * bitmapCheckAlpha.getHeight()];
                        bitmapCheckAlpha.getPixels(pixelsUseCheckAlpha, 0, bitmapCheckAlpha.getWidth(), 0, 0, bitmapCheckAlpha.getWidth(), bitmapCheckAlpha.getHeight());

                        int[] pixelsOpacity = new int[bitmapOpacity.getWidth() * bitmapOpacity.getHeight()];
                        bitmapOpacity.getPixels(pixelsOpacity, 0, bitmapOpacity.getWidth(), 0, 0, bitmapOpacity.getWidth(), bitmapOpacity.getHeight());

                        // copy Opa's lowest channel to albedo's alpha
                        for (int h = 0; h < bitmapCheckAlpha.getHeight(); h++) {
                            int offset = h * bitmapCheckAlpha.getWidth();
                            for (int w = 0; w < bitmapCheckAlpha.getWidth(); w++) {
                                int tex_idx = offset + w;
                                pixelsUseCheckAlpha[tex_idx] =
                                        (pixelsUseCheckAlpha[tex_idx] & 0x00FFFFFF) |
                                                ((pixelsOpacity[tex_idx] & 0x000000FF) << 24);
                            }
                        }
                        // setPixels back to bm
                        bitmapCheckAlpha.setPixels(
                                pixelsUseCheckAlpha, 0, bitmapCheckAlpha.getWidth(),
                                0, 0,
                                bitmapCheckAlpha.getWidth(), bitmapCheckAlpha.getHeight()
                        );
                    }
                }
            }

            // Transmission
            CLHandARFilter.LiveObject3DMaterialData transData = model.trans_data;
            // Same merge as the opacity step, but the transmission map's low byte becomes the ORM
            // bitmap's alpha.
            if (!transData.texture_image.isEmpty()) {
                String texturePath = modelPath + "/" + transData.texture_image;     // Get full path

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                Bitmap bitmapTransmission = BitmapFactory.decodeFile(texturePath, options);

                // The merge needs both the ORM and the transmission bitmaps; either one missing
                // logs a warning and skips it.
                if (bitmapTransparent == null || bitmapTransmission == null) {
                    Logger2.warn(TAG, "ORM bitmap is null");
                } else {
                    // Sizes must match for the shared pixel index, as in the opacity merge.
                    if (bitmapTransparent.getWidth() != bitmapTransmission.getWidth() ||
                            bitmapTransparent.getHeight() != bitmapTransmission.getHeight()) {
                        Logger2.warn(TAG, "size of ORM" +
                                " (" + bitmapTransparent.getWidth() + "x" + bitmapTransparent.getHeight() + ")" +
                                " not equal to Transmission" +
                                " (" + bitmapTransmission.getWidth() + "x" + bitmapTransmission.getHeight() + ")"
                        );
                    } else {
                        // Example: ORM 0xFF204060 with transmission 0xFF0000C0 becomes 0xC0204060,
                        // so the transmission strength lands in alpha.
                        int[] pixelsUseTransparent = new int[bitmapTransparent.getWidth() * bitmapTransparent.getHeight()];
                        bitmapTransparent.getPixels(pixelsUseTransparent, 0, bitmapTransparent.getWidth(), 0, 0, bitmapTransparent.getWidth(), bitmapTransparent.getHeight());

                        int[] pixelsTransmission = new int[bitmapTransmission.getWidth() * bitmapTransmission.getHeight()];
                        bitmapTransmission.getPixels(pixelsTransmission, 0, bitmapTransmission.getWidth(), 0, 0, bitmapTransmission.getWidth(), bitmapTransmission.getHeight());

                        // copy Transmission's lowest channel to ORM's alpha
                        for (int h = 0; h < bitmapTransparent.getHeight(); h++) {
                            int offset = h * bitmapTransparent.getWidth();
                            for (int w = 0; w < bitmapTransparent.getWidth(); w++) {
                                int tex_idx = offset + w;
                                pixelsUseTransparent[tex_idx] =
                                        (pixelsUseTransparent[tex_idx] & 0x00FFFFFF) |
                                                ((pixelsTransmission[tex_idx] & 0x000000FF) << 24);
                            }
                        }
                        // setPixels back to bm
                        bitmapTransparent.setPixels(
                                pixelsUseTransparent, 0, bitmapTransparent.getWidth(),
                                0, 0,
                                bitmapTransparent.getWidth(), bitmapTransparent.getHeight()
                        );
                    }
                }
            } else if (bitmapTransparent != null) {
                int[] pixelsUseTransparent = new int[bitmapTransparent.getWidth() * bitmapTransparent.getHeight()];
                bitmapTransparent.getPixels(pixelsUseTransparent, 0, bitmapTransparent.getWidth(), 0, 0, bitmapTransparent.getWidth(), bitmapTransparent.getHeight());

                for (int h = 0; h < bitmapTransparent.getHeight(); h++) {
                    int offset = h * bitmapTransparent.getWidth();
                    for(int w = 0; w < bitmapTransparent.getWidth(); w++) {
                        int tex_idx = offset + w;
                        pixelsUseTransparent[tex_idx] = pixelsUseTransparent[tex_idx];
                    }
                }
                bitmapTransparent.setPixels(
                        pixelsUseTransparent, 0, bitmapTransparent.getWidth(),
                        0, 0,
                        bitmapTransparent.getWidth(), bitmapTransparent.getHeight()
                );
            }
        }   // for (int modelIndex = 0; modelIndex < models.size(); ++modelIndex)
    }

    /**
     * Collects the finish types of all enabled finishes. finish_type is used as an index into
     * NailFinishType.values(), so a value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Set<CLHandARFilter.NailFinishType> getEnabledFinishTypes(final CLHandARFilter.HandARParameters parameters) {
        final Set<CLHandARFilter.NailFinishType> ret = EnumSet.noneOf(CLHandARFilter.NailFinishType.class);
        for (final CLHandARFilter.NailPbrFinish finish : parameters.nail_pbr_finish) {
            if (finish.is_enabled) {
                ret.add(CLHandARFilter.NailFinishType.values()[finish.finish_type]);
            }
        }
        return ret;
    }

    /**
     * Binds this instance to one functionality. The compareAndSet lets only the first call
     * through; later calls throw IllegalStateException naming the bound one, and null throws
     * NullPointerException first. Models are prepared synchronously on the calling thread, and
     * renderer setup is enqueued on the processing thread. The reference is set before
     * prepareModels runs, so if that throws the instance stays bound and a retry reports it as
     * already used.
     */
    final void applyFunctionality(final Functionality functionality) {
        if (this.functionality.compareAndSet(null, Objects.requireNonNull(functionality))) {
            final String modelDir;
            switch (functionality) {
                case NAIL:
                    modelDir = prepareModels(handAR, functionality);
                    // Nail setup pushes blank parameters with placeholder images before any real
                    // ones, turns overlay off and bypass on at zoom 1.0, and takes the mode from
                    // those blank parameters, which is NailPolishVTOMode.
                    processor.enqueue(() -> {
                        final CLHandARFilter.HandARParameters parameters = new CLHandARFilter.HandARParameters();
                        fillPlaceholderImages(parameters);
                        Preconditions.checkState(handAR.setHandArParameters(parameters));
                        processor.renderer.disableOverlay(true);
                        processor.renderer.setBypass(true);
                        processor.renderer.setZoomScale(1.0F);
                        final CLHandARFilter.HandARMetadata.VtoMode vtoMode = getVtoMode(parameters);
                        processor.vtoMode = vtoMode;
                        processor.renderer.setVtoMode(vtoMode);
                    });
                    break;
                case RING:
                case WATCH:
                case BRACELET:
                    modelDir = prepareModels(handAR, functionality);
                    // Ring, watch and bracelet start at zoom 1.35; onFrame later replaces the zoom
                    // for watch and bracelet with the engine's wrist value.
                    processor.enqueue(() -> {
                        processor.renderer.disableOverlay(true);
                        processor.renderer.setBypass(true);
                        processor.renderer.setZoomScale(1.35F);
                        applyVtoMode(processor, this.functionality);
                    });
                    break;
                case JEWELRY:
                    modelDir = prepareModels(handAR, functionality);
                    // Jewelry keeps zoom 1.0 and sets StackingVTOMode through applyVtoMode.
                    processor.enqueue(() -> {
                        processor.renderer.disableOverlay(true);
                        processor.renderer.setBypass(true);
                        processor.renderer.setZoomScale(1.0F);
                        applyVtoMode(processor, this.functionality);
                    });
                    break;
                default:
                    throw new AssertionError();
            }
            // Set only after prepareModels succeeds, so the create*Runnable methods read the
            // directory the engine was given.
            this.modelDir = modelDir;
        } else {
            throw new IllegalStateException("HandCam has already been used by another applier (" + this.functionality.get() + ")");
        }
    }

    /**
     * Builds the nail runnable from the current modelDir and the processor's renderer; the mesh
     * choice follows the parameters' VTO mode.
     */
    final Runnable createParamsRunnable(final CLHandARFilter.HandARParameters parameters) {
        return createNailRunnable(handAR, processor.renderer, modelDir, parameters);
    }

    /**
     * Ring occluders always load the caller's model with isFront false.
     */
    final Runnable createRingOccluderRunnable(String modelPath, int vtoRotation, int orientation) {
        return createOccluderRunnable(
                modelPath, handAR, modelDir,
                "ring_paper_occluder.obj", processor.renderer,
                false, vtoRotation, orientation
        );
    }

    /**
     * Wrist occluders pass isFront through to both the mesh load and the frame upload.
     */
    final Runnable createWristOccluderRunnable(String modelPath, boolean isFront, int vtoRotation, int orientation) {
        return createOccluderRunnable(
                modelPath, handAR, modelDir,
                "wrist_occluder.obj", processor.renderer,
                isFront, vtoRotation, orientation
        );
    }

    /**
     * Reports the latest tracked frame's data, normalized to 0 to 1 in display orientation. The
     * metadata and frame geometry are read together under resultLock so they match. Without
     * OPTION_NAIL_RECT in options, nailRects stays null. With no metadata yet, such as before the
     * first tracked frame or right after onCameraOpened, it is an empty map.
     */
    public final FrameInfo getCurrentFrameInfo(int options) {
        checkNotReleased();
        final FrameInfo info = new FrameInfo();
        final CLHandARFilter.HandARMetadata metadata;
        final int width;
        final int height;
        final int rotation;
        final int orientation;
        // Only the copy is done under the lock; the conversion below works on these locals while
        // onFrame keeps writing new results.
        synchronized (processor.resultLock) {
            metadata = processor.lastMetadata;
            width = processor.lastWidth;
            height = processor.lastHeight;
            rotation = processor.lastRotation;
            orientation = processor.lastOrientation;
        }
        if ((options & FrameInfo.OPTION_NAIL_RECT) == FrameInfo.OPTION_NAIL_RECT) {
            final Map<NailPosition, RectF> nailRects;
            if (metadata == null) {
                nailRects = Collections.emptyMap();
            } else {
                final ImmutableMap.Builder<NailPosition, RectF> builder = ImmutableMap.builder();
                // Array slots 0 to 4 are read as thumb, forefinger, middle, ring and little
                // finger.
                putIfNotEmpty(builder, NailPosition.THUMB, metadata.nail_rect_array[0].toAndroidRectF());
                putIfNotEmpty(builder, NailPosition.FOREFINGER, metadata.nail_rect_array[1].toAndroidRectF());
                putIfNotEmpty(builder, NailPosition.MIDDLE_FINGER, metadata.nail_rect_array[2].toAndroidRectF());
                putIfNotEmpty(builder, NailPosition.RING_FINGER, metadata.nail_rect_array[3].toAndroidRectF());
                putIfNotEmpty(builder, NailPosition.LITTLE_FINGER, metadata.nail_rect_array[4].toAndroidRectF());
                nailRects = builder.build();
                // The map holds the same RectF objects the builder received, so set() here changes
                // the values stored in the map.
                for (final RectF rect : nailRects.values()) {
                    // normalize by the frame size as seen after rotation
                    if (rotation % 180 == 0) {
                        rect.set(rect.left / width, rect.top / height, rect.right / width, rect.bottom / height);
                    } else {
                        rect.set(rect.left / height, rect.top / width, rect.right / height, rect.bottom / width);
                    }
                    // map into the display orientation
                    switch (rotation - orientation) {
                        case -270:
                        case 90:
                            rect.set(rect.top, 1.0F - rect.right, rect.bottom, 1.0F - rect.left);
                            break;
                        case -180:
                        case 180:
                            rect.set(1.0F - rect.right, 1.0F - rect.bottom, 1.0F - rect.left, 1.0F - rect.top);
                            break;
                        case -90:
                        case 270:
                            rect.set(1.0F - rect.bottom, rect.left, 1.0F - rect.top, rect.right);
                            break;
                        default:
                            break;
                    }
                }
            }
            info.nailRects = nailRects;
        }
        return info;
    }

    /**
     * Optional information which can be returned by {{@link #getCurrentFrameInfo(int)}}.
     */
    @Keep
    @KeepPublicClassMembers
    static public class FrameInfo {
        /**
         * Option flag retrieving nail areas' rects.
         */
        public static final int OPTION_NAIL_RECT = 1;
        /**
         * Nail areas' normalized coodinate with respect to the latest frame.
         * <p>
         * It could be one of the following values:<br>
         * - null: if OPTION_NAIL_RECT is not specified.<br>
         * - an empty map: if there is no hand detected.<br>
         * - otherwise, a map whose key is {@link NailPosition} and value is normalized rect.
         * </p>
         */
        public Map<NailPosition, RectF> nailRects;
    }

    /**
     * See {@link #create(CameraView, HandCam.CreateCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        /**
         * See {@link #create(CameraView, HandCam.CreateCallback)}
         */
        void onSuccess(HandCam hand_cam);

        /**
         * See {@link #create(CameraView, HandCam.CreateCallback)}
         */
        void onFailure(Throwable err);
    }

    /**
     * See {@link #create(HandCam.CreateCallback2)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback2 {
        /**
         * See {@link #create(HandCam.CreateCallback2)}
         */
        void onSuccess(HandCam hand_cam, FramebufferRenderer renderer);

        /**
         * See {@link #create(HandCam.CreateCallback2)}
         */
        void onFailure(Throwable err);
    }

    /**
     * See {@link #takePicture(boolean, boolean, HandCam.PictureCallback)}
     */
    @Keep
    @KeepPublicClassMembers
    public interface PictureCallback {
        /**
         * See {@link #takePicture(boolean, boolean, HandCam.PictureCallback)}
         */
        void onPictureTaken(Bitmap source_bitmap, Bitmap ring_prev_bitmap);

        /**
         * See {@link #takePicture(boolean, boolean, HandCam.PictureCallback)}
         */
        void onFailure(Throwable err);
    }

    /**
     * onReleased is called from doFinally in observeRelease on the main thread, after the shared
     * release task has finished, whether it succeeded or not.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ReleaseCallback {
        void onReleased();
    }

    /**
     * Result reported to HandCamListener; any detection_result other than the engine's success
     * ordinal is reported as FAIL.
     */
    @Keep
    @KeepPublicClassMembers
    public enum VtoResult {
        SUCCESS,
        FAIL
    }

    /**
     * Notified from the processing thread while resultLock is held, and only in modes that
     * notifyVtoResult does not skip.
     */
    @Keep
    @KeepPublicClassMembers
    public interface HandCamListener {
        void onVtoResult(VtoResult vtoResult);
    }

    /**
     * Must be called on the main thread after PerfectLib init, with non-null arguments. The
     * instance is built in a callable on the IO scheduler and the callback proxy is invoked on the
     * main thread. Every check runs before any background work starts.
     */
    public static void create(CameraView cameraView, HandCam.CreateCallback createCallback) {
        ErrorReporter.checkMainThread();

        if (!PerfectLib.isInitialized()) {
            throw new IllegalStateException("PerfectLib.init() must be called first.");
        }

        Objects.requireNonNull(cameraView, "cameraView can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");

        // The callback is wrapped in a proxy built by Proxies, and every result and failure goes
        // through that proxy.
        final HandCam.CreateCallback createCallbackProxy = Proxies.createProxy(HandCam.CreateCallback.class, createCallback);

        Single.fromCallable(HandCamCallable3.create(cameraView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(HandCamSuccessConsumer.create(createCallbackProxy), HandCamFailureConsumer.create(createCallbackProxy)));
    }

    /**
     * Same flow as the CameraView variant, but the instance renders into a new framebuffer
     * renderer that is returned with it in onSuccess.
     */
    public static void create(final CreateCallback2 createCallback) {
        ErrorReporter.checkMainThread();

        if (!PerfectLib.isInitialized()) {
            throw new IllegalStateException("PerfectLib.init() must be called first.");
        }

        Objects.requireNonNull(createCallback, "createCallback can't be null");
        final CreateCallback2 createCallbackProxy = Proxies.createProxy(CreateCallback2.class, createCallback);

        Single.fromCallable(HandCamCallable4.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(
                        HandCamResultConsumer2.create(createCallbackProxy),
                        createCallbackProxy::onFailure));
    }

    /**
     * Invoked with the CameraView given to create; runs the license check and library loading on
     * the calling thread.
     */
    static HandCam createFromView(CameraView cameraView) {
        return new HandCam(cameraView);
    }

    /**
     * The renderer is built first, because the HandCam constructor reads its schema28 and installs
     * a render trigger on it.
     */
    static Pair<HandCam, FramebufferRenderer> createDefaultHandCam() {
        final FramebufferRendererImpl renderer = new FramebufferRendererImpl();
        return Pair.create(new HandCam(renderer), renderer);
    }

    /**
     * Unpacks the raw pair by cast: first must be the HandCam and second the FramebufferRenderer,
     * as built by createDefaultHandCam.
     */
    static void handleCreateResult(CreateCallback2 callback, Pair pair) {
        callback.onSuccess((HandCam) pair.first, (FramebufferRenderer) pair.second);
    }

    /**
     * Writes the static field, so the listener applies to every HandCam in the process, not just
     * this one.
     */
    @Keep
    public final void setHandCamListener(HandCamListener listener) {
        HandCam.listener = listener;
    }

    /**
     * Captures the next rendered frame as bitmaps on the IO thread and reports them on the main
     * thread. isHandModel and getPrevRingArt are passed on as captureBitmaps'
     * clearCaptureConstraint and forScreenCapture flags. The subscription is added to disposables,
     * so onDestroyed cancels delivery of a picture still in flight.
     */
    public final void takePicture(final boolean isHandModel, final boolean getPrevRingArt, final HandCam.PictureCallback takenCallback) {
        ErrorReporter.checkMainThread();
        checkNotReleased();

        Objects.requireNonNull(takenCallback, "pictureCallback can't be null");


        final HandCam.PictureCallback takenCallbackProxy = Proxies.createProxy(HandCam.PictureCallback.class, takenCallback);

        Logger2.info(TAG, "[takePicture] start");

        // doAfterSuccess sits before observeOn, so pictureListener runs on the IO thread after a
        // successful capture and before the result moves to the main thread.
        final Disposable disposable = Single.fromCallable(HandCamCallable.create(this, isHandModel, getPrevRingArt))
                .doAfterSuccess(result -> pictureListener.onTaken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PictureConsumer.create(takenCallbackProxy), PictureErrorConsumer.create(takenCallbackProxy));
        disposables.add(disposable);
    }

    /**
     * Unpacks the captured pair into source bitmap and second bitmap by cast; either may be null,
     * as captureBitmaps produces.
     */
    static void notifyPictureTaken(HandCam.PictureCallback callback, Pair result) {
        Logger2.info(TAG, "[takePicture] onPictureTaken");
        callback.onPictureTaken((Bitmap) result.first, (Bitmap) result.second);
    }

    /**
     * Logs, then forwards the error to the caller's proxy on the thread it is called from.
     */
    static void handlePictureError(HandCam.PictureCallback callback, Throwable err) {
        Logger2.error(TAG, "[takePicture] onFailure", err);
        callback.onFailure(err);
    }

    /**
     * Passes the flags positionally: isHandModel becomes clearCaptureConstraint and getPrevRingArt
     * becomes forScreenCapture.
     */
    static Pair<Bitmap, Bitmap> captureBitmaps(HandCam cam, boolean isHandModel, boolean getPrevRingArt) {
        return cam.processor.captureBitmaps(isHandModel, getPrevRingArt);
    }

    /**
     * Main-thread step of shutdown: pauses frame stats, then disposes pending pictures and
     * schedules the processing thread to quit. Returns TAG as the task's value.
     */
    static String pauseAndDestroy(HandCam cam) {
        ErrorReporter.checkMainThread();
        cam.processor.pause();
        cam.onDestroyed();
        return TAG;
    }

    /**
     * Blocks, ignoring interrupts, until the processing thread has ended, and then returns the
     * incoming value. It can wait as long as the thread takes to quit, so it belongs on a
     * background thread.
     */
    static String awaitFrameThread(HandCam cam, String result) {
        // wait for the frame processing thread to finish
        Uninterruptibles.joinUninterruptibly(cam.processor.getThread());
        return result;
    }

    /**
     * Logs only; lifecycle hooks must be called on the main thread.
     */
    public final void onStarted() {
        ErrorReporter.checkMainThread();
        Logger2.info(TAG, "onStarted");
    }

    /**
     * Resumes frame stats after onPaused; the thread itself keeps running.
     */
    public final void onResumed() {
        ErrorReporter.checkMainThread();
        Logger2.info(TAG, "onResumed");
        processor.resume();
    }

    /**
     * Pauses frame stats only; frames already submitted may still be processed.
     */
    public final void onPaused() {
        ErrorReporter.checkMainThread();
        Logger2.info(TAG, "onPaused");
        processor.pause();
    }

    /**
     * Logs only; frame stats are paused through onPaused.
     */
    public final void onStopped() {
        ErrorReporter.checkMainThread();
        Logger2.info(TAG, "onStopped");
    }

    /**
     * Logs only; setup happens in create and applyFunctionality.
     */
    public final void onCreated() {
        ErrorReporter.checkMainThread();
        Logger2.info(TAG, "onCreated");
    }

    /**
     * Disposes picture subscriptions, then runs the quit on the shared AsyncTask pool so the main
     * thread does not wait for the processing thread. It does not set releaseTask, so
     * checkNotReleased still passes afterwards.
     */
    public final void onDestroyed() {
        ErrorReporter.checkMainThread();
        Logger2.info(TAG, "onDestroyed");
        disposables.dispose();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(QuitRunnable.create(processor));
    }

    /**
     * Starts shutdown once and invokes each caller's callback when it ends. The first call builds
     * a cached task; later calls reuse it. The work starts when observeRelease subscribes on the
     * main thread, so the first step runs there and the rest moves to the IO scheduler. After this
     * call checkNotReleased throws, even before the work finishes.
     */
    public final void release(final ReleaseCallback releaseCallback) {
        ErrorReporter.checkMainThread();
        Objects.requireNonNull(releaseCallback, "releaseCallback can't be null");
        Logger2.info(TAG, "release");
        final ReleaseCallback releaseCallbackProxy = Proxies.createProxy(ReleaseCallback.class, releaseCallback);
        {
            ErrorReporter.checkMainThread();
            final String msgId;
            // A second release call skips building and subscribes to the existing task, so pause
            // and destroy run only once.
            if (releaseTask.get() != null) {
                msgId = "Listen to existed release task.";
            } else {
                // fromCallable runs on the subscribing main thread; observeOn then moves the map
                // step to IO. onErrorReturn turns a failure into a value, and cache stores that
                // single result for every subscriber.
                final Single<String> newTask = Single.fromCallable(HandCamCallable2.create(this))
                        .observeOn(Schedulers.io())
                        .map(HandCamStringFunction.of(this))
                        .onErrorReturn(HandCamErrorFunction.instance())
                        .cache();
                // compareAndSet makes sure only one task is ever stored, even if the null check
                // above raced another caller.
                if (releaseTask.compareAndSet(null, newTask)) {
                    msgId = "Ready to release instance.";
                } else {
                    msgId = "Already has release task";
                }
            }
            Logger2.info(TAG, msgId);
        }
        observeRelease(releaseCallbackProxy);
    }

    /**
     * Must be called off the main thread on a live instance. It copies the frame's data and
     * geometry into new ApplyParams, stamps the submit time and hands the params to the processing
     * thread. The data array is passed on without copying.
     */
    public final void sendCameraBuffer(final CameraFrame camera_frame) {
        ErrorReporter.checkNotMainThread();
        checkNotReleased();
        final PhotoHandResultHolder.ApplyParams params = new PhotoHandResultHolder.ApplyParams();
        params.data = camera_frame.data;
        params.width = camera_frame.width;
        params.height = camera_frame.height;
        params.mirrored = camera_frame.mirrored;
        // Compared in flushCapture with the time onCameraOpened ran, so the first frame submitted
        // after a reconfigure applies the new rotation to the filter chain.
        params.timestamp = System.nanoTime();
        camera_frame.applyOrientation(params);
        processor.submitFrame(params);
    }

    /**
     * Throws once release has been called, even if its work has not finished yet.
     */
    final void checkNotReleased() {
        if (releaseTask.get() != null) {
            throw new IllegalStateException("Instance is already released.");
        }
    }

    /**
     * Must be called off the main thread. It reconfigures frame stats and clears capture state and
     * last results, so rotation is refreshed on the next frame.
     */
    public final void onCameraOpened(boolean is_front, int camera_orientation, int preview_width, int preview_height) {
        ErrorReporter.checkNotMainThread();
        Logger2.info(TAG, "onCameraOpened::isFront=" + is_front + ", cameraOrientation=" +
                camera_orientation + ", previewWidth=" + preview_width +
                ", previewHeight=" + preview_height);
        processor.configure(is_front, camera_orientation, preview_width, preview_height);
    }

    /**
     * Hook run after each successful takePicture; NOP is the default held in pictureListener.
     */
    @FunctionalInterface
    @Keep
    @KeepPublicClassMembers
    interface OnPictureTakenListener {
        OnPictureTakenListener NOP = PictureTakenNotifier.getInstance();

        void onTaken();
    }

    /**
     * Processing thread: onFrame runs for each submitted frame, feeds the engine, tracks the hand
     * and updates the renderer. Locks: captureLock guards captureType and pendingCaptures,
     * resultLock guards the last* results, timingLock guards lastTimestamp. filterLock is the
     * filter chain's draw lock, so renderer updates do not interleave with drawing.
     */
    static final class FrameProcessor extends PhotoHandResultHolder {
        /**
         * Installed as the filter chain's filter in the constructor; it draws the effect and
         * serves capture requests.
         */
        final CaptureRenderer renderer = new CaptureRenderer();
        final CUIHandAR handAR;
        final Object resultLock = new Object();
        /**
         * Metadata of the latest tracked frame, or null after configure; read by
         * getCurrentFrameInfo under resultLock.
         */
        CLHandARFilter.HandARMetadata lastMetadata;
        public int lastWidth;
        public int lastHeight;
        public int lastRotation;
        public int lastOrientation;
        private final Consumer<Runnable> frameSink;
        private final AtomicReference<Functionality> functionalityRef;
        private final Object captureLock = new Object();
        /**
         * Taken from the filter chain, so the updates in onFrame wait for any draw in progress.
         */
        private final Object filterLock;
        private final Object timingLock = new Object();
        private final FrameStats frameStats;
        private final ImageRenderer filterChain;
        /**
         * Capture mode requested by captureFrames; it stays set until cleared by captureFrames or
         * configure.
         */
        private GetFrameInfoFilter.CaptureFrameType captureType = GetFrameInfoFilter.CaptureFrameType.NONE;
        /**
         * Tracked frames still allowed while a capture is pending. captureFrames sets it to 1, so
         * exactly one more frame is tracked and drawn; after that, frames only feed the engine
         * until the capture type is cleared.
         */
        private int pendingCaptures = 1;
        /**
         * Set by configure to its call time; 0 means no rotation refresh is pending.
         */
        private long lastTimestamp;
        /**
         * Mode used by onFrame for tracking and by notifyVtoResult; updated by applyVtoMode,
         * applyFunctionality and setParametersTask.
         */
        CLHandARFilter.HandARMetadata.VtoMode vtoMode = CLHandARFilter.HandARMetadata.VtoMode.NailPolishVTOMode;
        /**
         * Tasks queued for later frames; onFrame removes and runs one per tracked frame inside
         * filterLock, after the renderer has the new metadata. Null entries are skipped.
         */
        List<Runnable> pendingTasks = new LinkedList<>();

        FrameProcessor(CUIHandAR handAR,
                       ImageRenderer filterChain,
                       Consumer<Runnable> frameSink,
                       AtomicReference<Functionality> functionalityRef) {

            // Name of the processing thread that getThread returns and awaitFrameThread joins.
            super("HandCamFrameProcessingThread");

            this.handAR = handAR;
            this.filterChain = filterChain;
            this.frameSink = frameSink;
            this.functionalityRef = functionalityRef;
            // Sync drawing is turned on and drawLock is read after the renderer is installed, so
            // filterLock guards draws of this filter.
            filterChain.setFilter(renderer);
            filterChain.setSyncDrawing(true);
            filterLock = filterChain.drawLock;
            filterChain.applyDebugFlag();
            frameStats = new FrameStats();
        }

        /**
         * Copies captured pixels into a new ARGB_8888 bitmap of the frame's size; a missing frame
         * stays null.
         */
        private static Bitmap toBitmap(final GetFrameInfoFilter.CapturedFrameInformation frame) {
            if (frame == null) {
                return null;
            }

            final Bitmap bitmap = BitmapUtils.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(frame.pixels, 0, frame.width, 0, 0, frame.width, frame.height);
            return bitmap;
        }

        /**
         * Ring, nail polish and nail tip modes return without notifying, as does a missing
         * listener. Other modes, such as wrist and stacking, report SUCCESS when the value equals
         * VTO_SUCCESS's ordinal and FAIL for anything else.
         */
        private void notifyVtoResult(int nVtoResult) {
            if (vtoMode == CLHandARFilter.HandARMetadata.VtoMode.RingVTOMode ||
                    vtoMode == CLHandARFilter.HandARMetadata.VtoMode.NailPolishVTOMode ||
                    vtoMode == CLHandARFilter.HandARMetadata.VtoMode.NailTipVTOMode) {
                return;
            }

            if (listener == null) {
                return;
            }
            if (nVtoResult == CLHandARFilter.HandARMetadata.VtoResult.VTO_SUCCESS.ordinal()) {
                listener.onVtoResult(VtoResult.SUCCESS);
            } else {
                listener.onVtoResult(VtoResult.FAIL);
            }
        }

        /**
         * Applies rotation once per configure: only when lastTimestamp is set and this frame was
         * stamped at or after it, and the field is cleared in the same locked block. Example: 270
         * degrees gives 270 / 90 % 4 = 3, and 450 gives 5 % 4 = 1. Both callers hold filterLock,
         * so the rotation change cannot land mid-draw.
         */
        private void flushCapture(final PhotoHandResultHolder.ApplyParams params) {
            boolean needFlush = false;
            synchronized (timingLock) {
                if (lastTimestamp > 0 && params.timestamp >= lastTimestamp) {
                    needFlush = true;
                    lastTimestamp = 0;
                }
            }

            if (needFlush) {
                filterChain.setRotation(Rotation.values()[frameStats.getRotation() / 90 % 4]);
                renderer.setSkinSmooth(frameStats.getOrientation());
            }
        }

        /**
         * Per-frame step on the processing thread. With no functionality the frame is only drawn;
         * otherwise it is converted, tracked and drawn with metadata, and results are stored. A
         * false return from any engine call throws IllegalStateException out of this method.
         */
        @Override
        protected final void onFrame(PhotoHandResultHolder.ApplyParams params) {
            final boolean isFront = frameStats.isFront();
            final int orientation = frameStats.getOrientation();
            final int rotation;
            // A negative rotation in the params means it is not known, so the frame-stats fallback
            // is used.
            if (params.rotation < 0) {
                rotation = frameStats.getFallbackRotation();
            } else {
                rotation = params.rotation;
            }

            final Functionality functionality = functionalityRef.get();
            // No functionality applied yet: the frame is drawn without tracking, and the field
            // captureType is passed so captures still work.
            if (functionality == null) {
                synchronized (filterLock) {
                    flushCapture(params);
                    filterChain.updateFrame(params.toFrameBuffer(), null);
                    renderer.setCameraRotation(orientation, rotation);
                    renderer.setCaptureType(captureType);
                }
            } else {
                final boolean signIsWatch = (functionality == Functionality.WATCH);
                final boolean signIsBracelet = (functionality == Functionality.BRACELET);

                // The second metadata is filled only in stacking mode, where the wrist track goes
                // into it.
                final CLHandARFilter.HandARMetadata metaData = new CLHandARFilter.HandARMetadata();
                final CLHandARFilter.HandARMetadata secondMetaData = new CLHandARFilter.HandARMetadata();
                final GetFrameInfoFilter.CaptureFrameType captureType;
                // While a capture is active, the first frame uses up pendingCaptures and is
                // tracked and drawn. Later frames are only converted so the engine keeps seeing
                // input, and they return early without touching the renderer, so the captured
                // image is not replaced.
                synchronized (captureLock) {
                    captureType = this.captureType;

                    if (captureType != GetFrameInfoFilter.CaptureFrameType.NONE) {
                        if (pendingCaptures == 0) {
                            // a capture is pending: only feed the frame, skip tracking and rendering
                            Preconditions.checkState(handAR.convertFrameYuv420Biplanar(params.data, params.width, params.height, isFront, rotation));
                            return;
                        }
                        --pendingCaptures;
                    }
                }

                Preconditions.checkState(handAR.convertFrameYuv420Biplanar(params.data, params.width, params.height, isFront, rotation));

                // Read once so this frame's tracking and the stacking branch use the same mode,
                // even if a task changes vtoMode meanwhile.
                CLHandARFilter.HandARMetadata.VtoMode retrieveMode = vtoMode;
                boolean ret = false;

                // Stacking tracks the ring into metaData and then the wrist into secondMetaData;
                // the ring result is checked before the wrist track runs.
                if (retrieveMode != CLHandARFilter.HandARMetadata.VtoMode.StackingVTOMode) {
                    ret = handAR.trackHand(retrieveMode, metaData, false);
                } else {
                    ret = handAR.trackHand(CLHandARFilter.HandARMetadata.VtoMode.RingVTOMode, metaData, false);
                    Preconditions.checkState(ret);
                    ret = handAR.trackHand(CLHandARFilter.HandARMetadata.VtoMode.WristVTOMode, secondMetaData, false);
                }

                Preconditions.checkState(ret);

                synchronized (filterLock) {
                    flushCapture(params);
                    filterChain.updateFrame(params.toFrameBuffer(), null);

                    // Watch and bracelet zoom follows the engine's wrist scale on a successful
                    // detection and falls back to the same 1.35 used at setup.
                    if (signIsWatch || signIsBracelet) {
                        if (CLHandARFilter.HandARMetadata.VtoResult.VTO_SUCCESS.ordinal() == metaData.detection_result) {
                            renderer.setZoomScale(metaData.GetWristZoomScale());
                        } else {
                            renderer.setZoomScale(1.35f);
                        }
                    }

                    // In stacking mode both results go to the renderer, ring first and then wrist.
                    if (vtoMode != CLHandARFilter.HandARMetadata.VtoMode.StackingVTOMode) {
                        renderer.updateMetadata(metaData);
                    } else {
                        renderer.updateMetadata(metaData);
                        renderer.updateMetadata(secondMetaData);
                    }

                    renderer.setCameraRotation(orientation, rotation);
                    renderer.setCaptureType(captureType);

                    // Only the oldest task runs on each tracked frame, so tasks queued by the
                    // apply methods take effect one frame at a time.
                    if (!pendingTasks.isEmpty()) {
                        final Runnable task = pendingTasks.remove(0);
                        if (task != null) {
                            task.run();
                        }
                    }
                }
                // lastMetadata always keeps the first metadata (the ring track in stacking), while
                // the VTO result reported in stacking comes from the wrist track. The listener is
                // called while resultLock is held.
                synchronized (resultLock) {
                    lastMetadata = metaData;
                    lastWidth = params.width;
                    lastHeight = params.height;
                    lastRotation = rotation;
                    lastOrientation = orientation;
                    if (vtoMode != CLHandARFilter.HandARMetadata.VtoMode.StackingVTOMode) {
                        notifyVtoResult(metaData.detection_result);
                    } else {
                        notifyVtoResult(secondMetaData.detection_result);
                    }
                }
            }
        }

        /**
         * Requests a capture on the next render and blocks until the renderer publishes it.
         * forScreenCapture asks for both frames; otherwise only the filtered one. pendingCaptures
         * is reset to 1 so one more frame is tracked and drawn. The capture type stays set unless
         * clearCaptureConstraint is true, so onFrame keeps skipping rendering after this returns.
         */
        private Pair<GetFrameInfoFilter.CapturedFrameInformation, GetFrameInfoFilter.CapturedFrameInformation> captureFrames(
                boolean clearCaptureConstraint,
                boolean forScreenCapture) {
            final GetFrameInfoFilter.CaptureFrameType captureType = forScreenCapture
                    ? GetFrameInfoFilter.CaptureFrameType.CAPTURE_BOTH
                    : GetFrameInfoFilter.CaptureFrameType.CAPTURE_AFTER_MAKEUP_FILTERS;

            synchronized (captureLock) {
                this.captureType = captureType;
                pendingCaptures = 1;
            }

            // empty task, only used to trigger a render pass
            final Runnable capturer = HandCamRunner.create();
            try {
                // The empty runnable is sent through the frame sink only to make the target draw
                // once, which runs CaptureRenderer.onDraw with the new capture type.
                frameSink.accept(capturer);
            } catch (Exception ex) {
                // The consumer can throw checked exceptions; they are rethrown wrapped as
                // unchecked.
                throw ExceptionWrapper.wrap(ex);
            }
            // Blocks on the renderer's locks until onDraw sets the ready flags for the requested
            // type.
            final Pair<GetFrameInfoFilter.CapturedFrameInformation, GetFrameInfoFilter.CapturedFrameInformation> frames =
                    renderer.takeCapturedFrames(captureType);

            if (clearCaptureConstraint) {
                synchronized (captureLock) {
                    this.captureType = GetFrameInfoFilter.CaptureFrameType.NONE;
                }
            }

            return frames;
        }

        static void flushPending() {
        }

        /**
         * Enqueues a future on the processing thread; it completes with whatever its callable
         * returns.
         */
        final ListenableFuture<Bitmap> captureNextFrame() {
            final ListenableFutureTask<Bitmap> future = ListenableFutureTask.create(HandCamTaskCallable.create(this));
            enqueue(future);
            return future;
        }

        /**
         * Queues a task for a later tracked frame and returns null at once, so a future built on
         * it yields null rather than a bitmap.
         */
        static Bitmap captureNextFrameTask(FrameProcessor processor) {
            processor.pendingTasks.add(HandCamRunnable2.create(processor));
            return null;
        }

        /**
         * Turns bypass on and resets every hand slot from 0 to handCount - 1 before a new effect
         * is drawn.
         */
        static void resetFramesForCapture(FrameProcessor processor) {
                    processor.renderer.setBypass(true);
                    for (int i = 0; i < CLHandARFilter.handCount; i++) {
                        processor.renderer.resetFrame(i);
                    }
        }

        /**
         * Runs the rendering task, then turns bypass off, so the effect shows only after the task
         * has run.
         */
        static void runRenderingTask(FrameProcessor processor, Runnable renderingTask) {
                    renderingTask.run();
                    processor.renderer.setBypass(false);
        }

        /**
         * The pair holds the source frame first and the filtered frame second; a frame that was
         * not requested becomes a null bitmap, so without forScreenCapture the first is null.
         */
        final Pair<Bitmap, Bitmap> captureBitmaps(boolean clearCaptureConstraint, boolean forScreenCapture) {
            final Pair<GetFrameInfoFilter.CapturedFrameInformation, GetFrameInfoFilter.CapturedFrameInformation> frames =
                    captureFrames(clearCaptureConstraint, forScreenCapture);
            return Pair.create(toBitmap(frames.first), toBitmap(frames.second));
        }

        final void resume() {
            frameStats.resume();
        }

        /**
         * Resets capture state and clears lastMetadata, so getCurrentFrameInfo reports an empty
         * map until a new frame is tracked. lastTimestamp marks when the camera changed, so the
         * next frame refreshes rotation.
         */
        final void configure(boolean isFront, int cameraOrientation, int previewWidth, int previewHeight) {
            frameStats.configure(isFront, cameraOrientation, previewWidth, previewHeight);
            frameStats.reset();
            synchronized (captureLock) {
                captureType = GetFrameInfoFilter.CaptureFrameType.NONE;
            }
            synchronized (resultLock) {
                lastMetadata = null;
            }
            synchronized (timingLock) {
                lastTimestamp = System.nanoTime();
            }
        }

        /**
         * Queues the parameter change on the processing thread; the future completes when its
         * callable returns.
         */
        final ListenableFuture<Bitmap> applyParametersAsync(final Runnable renderingTask,
                                                            final CLHandARFilter.HandARParameters parameters) {
            final ListenableFutureTask<Bitmap> future = ListenableFutureTask.create(HandArCallable.create(this, parameters, renderingTask));
            enqueue(future);
            return future;
        }

        /**
         * Updates vtoMode before pushing parameters, so the next tracked frame uses the mode these
         * parameters select. A rejected push throws IllegalStateException, and the rendering task
         * is queued for a later frame.
         */
        static Object setParametersTask(FrameProcessor processor, CLHandARFilter.HandARParameters parameters, Runnable renderingTask) {
                processor.vtoMode = HandCam.getVtoMode(parameters);
                Preconditions.checkState(processor.handAR.setHandArParameters(parameters));
                processor.pendingTasks.add(HandCamRunnable.create(processor, renderingTask));
                return null;
        }

        /**
         * Queues the ring settings on the processing thread; the work runs in a callable built
         * with these values.
         */
        final ListenableFuture<Bitmap> applyRingAsync(final Runnable renderingTask,
                                                      int vtoRotation,
                                                      final int orientation,
                                                      final boolean isFront,
                                                      final float ringZoomScale,
                                                      final float ringOffset,
                                                      final boolean ringUse3d,
                                                      final RingPosition ringPosition,
                                                      final String[] assetsPath) {
            final ListenableFutureTask<Bitmap> future = ListenableFutureTask.create(HandCamCaptureCallable.create(
                    this, ringPosition, ringZoomScale, ringOffset, ringUse3d, vtoRotation, orientation, isFront, assetsPath, renderingTask));
            enqueue(future);
            return future;
        }

        /**
         * Looks up the finger slot for the position and sends zoom, offset, the 3D flag as 1 or 0
         * and vtoRotation to that slot, then the object number and a non-adjustable wrist color.
         * Finger type assets are set only when isFront is true. Every engine call must return true
         * or IllegalStateException is thrown.
         */
        static Object setRingTask(FrameProcessor processor, RingPosition ringPosition, float ringZoomScale, float ringOffset,
                                  boolean ringUse3d, int vtoRotation, int orientation, boolean isFront, String[] assetsPath,
                                  Runnable renderingTask) {
                final int positionIndex = RingFingers.Lookup.indexOf(ringPosition);
                Preconditions.checkState(processor.handAR.setRingXmlParametersByIndex(ringZoomScale, ringOffset, 0.0F, 0.0F, 0.0F, ringUse3d ? 1 : 0, vtoRotation, positionIndex));
                Preconditions.checkState(processor.handAR.setRingObjectNumberByIndex(orientation, positionIndex));
                Preconditions.checkState(processor.handAR.setWristColorAdjustable(false));
                if (isFront) {
                    Preconditions.checkState(processor.handAR.setRingFingerType(assetsPath));
                }
                processor.pendingTasks.add(HandCamRunnable3.create(processor, renderingTask));
                return null;
        }

        /**
         * Queues the wrist settings on the processing thread, like applyRingAsync.
         */
        final ListenableFuture<Bitmap> applyWristAsync(final Runnable renderingTask,
                                                       int vtoRotation,
                                                       final int orientation,
                                                       final boolean isFront,
                                                       final float wristZoomScale,
                                                       final boolean zoomScaleUpdate) {
            final ListenableFutureTask<Bitmap> future = ListenableFutureTask.create(ApplyEffectsCallable.create(
                    this, orientation, wristZoomScale, vtoRotation, zoomScaleUpdate, isFront, renderingTask));
            enqueue(future);
            return future;
        }

        /**
         * Sends object number, distance ratio, ratio adjustability and the watch flag, the last
         * three for the vtoRotation slot. Example: with orientation 3,
         * updateWatchTimeComponentParameters runs only for vtoRotation 2. The rendering task is
         * queued for a later frame.
         */
        static Object setWristTask(FrameProcessor processor, int orientation, float wristZoomScale, int vtoRotation,
                                   boolean zoomScaleUpdate, boolean isFront, Runnable renderingTask) {
                Preconditions.checkState(processor.handAR.setWristObjectNumber(orientation));
                Preconditions.checkState(processor.handAR.setWristObjectDistanceRatiosByIndex(wristZoomScale, vtoRotation));
                Preconditions.checkState(processor.handAR.setIsWristRatioAdjustableByIndex(zoomScaleUpdate, vtoRotation));
                Preconditions.checkState(processor.handAR.setIsWatchObjectByIndex(isFront, vtoRotation));
                if (vtoRotation == orientation - 1) {
                    processor.handAR.updateWatchTimeComponentParameters();
                }
                processor.pendingTasks.add(HandCamRunnable4.create(processor, renderingTask));
                return null;
        }

        /**
         * Pauses frame stats only; the thread keeps running until onDestroyed queues its quit.
         */
        final void pause() {
            frameStats.pause();
        }

        /**
         * Draws the hand effect and, on request, copies the camera source and the filtered result
         * into offscreen textures for capture. Frames pass from the GL thread to captureFrames
         * through two lock and ready-flag pairs. Output textures are created on init and recreated
         * on every size change.
         */
        static final class CaptureRenderer extends CLHandARFilter {
            private final GetFrameInfoFilter sourceCapturer;
            private final GetFrameInfoFilter filteredCapturer;
            private final Object sourceLock = new Object();
            private final Object filteredLock = new Object();
            /**
             * Chosen once from configuration: a real overlay filter or the DISABLED instance,
             * which draw and lifecycle calls handle the same way.
             */
            private final OverlayFilters.OverlayFilter overlayFilter
                    = PerfectLib.configuration.useOverlay
                    ? new OverlayFilters.OverlayFilter()
                    : OverlayFilters.OverlayFilter.DISABLED;
            /**
             * Saved at the start of each draw so the screen target and viewport can be restored
             * after offscreen rendering.
             */
            private final int[] defaultFramebuffer = new int[1];
            private final int[] defaultViewport = new int[4];
            /**
             * Two framebuffers and two textures. Texture 0 is attached to framebuffer 0 at
             * creation, while framebuffer 1 gets the input texture attached during a draw that
             * captures both.
             */
            private int[] fboIds;
            private int[] textureIds;
            private GetFrameInfoFilter.CaptureFrameType captureType = GetFrameInfoFilter.CaptureFrameType.NONE;
            private GetFrameInfoFilter.CapturedFrameInformation sourceFrame;
            private GetFrameInfoFilter.CapturedFrameInformation filteredFrame;
            private boolean sourceReady;
            private boolean filteredReady;
            private int cameraRotation;
            private int cameraOrientation;

            CaptureRenderer() {
                sourceCapturer = new GetFrameInfoFilter();
                filteredCapturer = new GetFrameInfoFilter();
            }

            /**
             * Builds two framebuffers and two textures at the current output size; only texture 0
             * gets storage, with linear filtering and edge clamping, and it is attached to
             * framebuffer 0. It unbinds both at the end so the caller's GL state stays the same.
             * It needs the GL context, which onInit and onOutputSizeChanged run in.
             */
            private void createOutputTextures() {
                final int width = getOutputWidth();
                final int height = getOutputHeight();
                final int textureType = GLES20.GL_TEXTURE_2D;
                final int glRgba = GLES20.GL_RGBA;
                fboIds = new int[2];
                textureIds = new int[2];
                GLES20.glGenFramebuffers(2, fboIds, 0);
                GLES20.glGenTextures(2, textureIds, 0);
                GLES20.glBindTexture(textureType, textureIds[0]);
                GLES20.glTexImage2D(textureType, 0, glRgba, width, height, 0, glRgba, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, textureIds[0], 0);
                GLES20.glBindTexture(textureType, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            /**
             * The null checks let this run before any textures exist or twice in a row; ids are
             * nulled so onDestroy after a resize does not delete them again.
             */
            private void releaseTextures() {
                if (textureIds != null) {
                    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                    textureIds = null;
                }

                if (fboIds != null) {
                    GLES20.glDeleteFramebuffers(fboIds.length, fboIds, 0);
                    fboIds = null;
                }
            }

            /**
             * Waits on sourceLock until onDraw marks the source frame ready, then clears the flag
             * and returns sourceFrame, so each capture is returned once. Interrupts are swallowed
             * and the wait continues.
             */
            private GetFrameInfoFilter.CapturedFrameInformation awaitFilteredFrame() {
                synchronized (sourceLock) {
                    while (!sourceReady) {
                        try {
                            sourceLock.wait();
                        } catch (Throwable ignored) {
                        }
                    }
                    sourceReady = false;
                    return sourceFrame;
                }
            }

            /**
             * Waits on filteredLock until onDraw marks the filtered frame ready, then clears the
             * flag and returns filteredFrame. Interrupts are swallowed as in the source wait.
             */
            private GetFrameInfoFilter.CapturedFrameInformation awaitSourceFrame() {
                synchronized (filteredLock) {
                    while (!filteredReady) {
                        try {
                            filteredLock.wait();
                        } catch (Throwable ignored) {
                        }
                    }
                    filteredReady = false;
                    return filteredFrame;
                }
            }

            /**
             * Releases the capture filters, textures and overlay before the base filter is
             * destroyed.
             */
            @Override
            public final void onDestroy() {
                sourceCapturer.destroy();
                filteredCapturer.destroy();
                releaseTextures();
                overlayFilter.onDestroy();
                super.onDestroy();
            }

            /**
             * Draws one frame according to captureType. NONE draws the input to the screen. SOURCE
             * copies the input into texture 0 and draws that copy to the screen.
             * AFTER_MAKEUP_FILTERS renders the effect into texture 0 and has the filtered capturer
             * draw it to the screen. BOTH copies the input into texture 0, renders the effect from
             * it into the input texture through framebuffer 1, then has the filtered capturer draw
             * that texture to the screen.
             */
            @Override
            public final void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, defaultFramebuffer, 0);
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, defaultViewport, 0);

                // Read once, so the source and filtered decisions below cannot disagree within one
                // draw.
                final GetFrameInfoFilter.CaptureFrameType captureType = this.captureType;
                final boolean captureSource = (captureType == GetFrameInfoFilter.CaptureFrameType.CAPTURE_SOURCE
                        || captureType == GetFrameInfoFilter.CaptureFrameType.CAPTURE_BOTH);
                final boolean captureFiltered = (captureType == GetFrameInfoFilter.CaptureFrameType.CAPTURE_AFTER_MAKEUP_FILTERS
                        || captureType == GetFrameInfoFilter.CaptureFrameType.CAPTURE_BOTH);

                if (captureSource) {
                    // Dump source frame from camera
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
                    GLES20.glViewport(0, 0, outputWidth, outputHeight);
                    sourceCapturer.SetCameraRotation(cameraRotation);
                    sourceCapturer.setFrameRotation(cameraOrientation);
                    sourceCapturer.onDraw(textureId, cubeBuffer, textureBuffer);
                    synchronized (sourceLock) {
                        sourceFrame = sourceCapturer.getCapturedFrame();
                        sourceReady = true;
                        sourceLock.notifyAll();
                    }
                    // glFinish makes sure the source copy has finished before the next pass uses
                    // the same textures.
                    GLES10.glFinish();
                }

                // Without a filtered capture the effect goes straight to the saved screen target;
                // with one it goes offscreen first.
                if (!captureFiltered) {
                    // Restore the default FBO and viewport
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer[0]);
                    GLES20.glViewport(defaultViewport[0], defaultViewport[1], defaultViewport[2], defaultViewport[3]);
                } else {
                    if (captureSource) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[1]);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
                    }
                    GLES20.glViewport(0, 0, outputWidth, outputHeight);
                }

                // Render filtered image on the bound target
                super.onDraw(captureSource ? textureIds[0] : textureId, cubeBuffer, textureBuffer);
                overlayFilter.draw();

                // glFinish completes the offscreen effect pass before the filtered capturer reads
                // it and draws it to the restored screen target.
                if (captureFiltered) {
                    // Restore the default FBO and dump the filtered frame
                    GLES10.glFinish();
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer[0]);
                    GLES20.glViewport(defaultViewport[0], defaultViewport[1], defaultViewport[2], defaultViewport[3]);
                    filteredCapturer.SetCameraRotation(cameraRotation);
                    filteredCapturer.setFrameRotation(cameraOrientation);
                    filteredCapturer.onDraw(captureSource ? textureId : textureIds[0], cubeBuffer, textureBuffer);
                    synchronized (filteredLock) {
                        filteredFrame = filteredCapturer.getCapturedFrame();
                        filteredReady = true;
                        filteredLock.notifyAll();
                    }
                }
            }

            /**
             * The base filter is initialized first, then the capturers, then the output textures,
             * which need the same GL context.
             */
            @Override
            public final void onInit() {
                super.onInit();
                sourceCapturer.init();
                filteredCapturer.init();
                createOutputTextures();
                overlayFilter.onInit();
            }

            /**
             * Recreates the output textures at the new size, since they were allocated with the
             * old dimensions.
             */
            @Override
            public final void onOutputSizeChanged(final int width, final int height) {
                super.onOutputSizeChanged(width, height);
                sourceCapturer.onOutputSizeChanged(width, height);
                filteredCapturer.onOutputSizeChanged(width, height);
                releaseTextures();
                createOutputTextures();
                overlayFilter.onOutputSizeChanged(width, height);
            }

            /**
             * The first value goes to SetCameraRotation and the second to setFrameRotation on both
             * capturers; onFrame passes orientation first and rotation second.
             */
            final void setCameraRotation(int cameraRotation, int cameraOrientation) {
                this.cameraRotation = cameraRotation;
                this.cameraOrientation = cameraOrientation;
            }

            final void setCaptureType(final GetFrameInfoFilter.CaptureFrameType captureType) {
                this.captureType = captureType;
            }

            /**
             * Blocks until the requested frames are ready and returns them as (source, filtered),
             * with null for a frame not requested. NONE throws AssertionError, since no frame
             * would ever be published.
             */
            final Pair<GetFrameInfoFilter.CapturedFrameInformation, GetFrameInfoFilter.CapturedFrameInformation> takeCapturedFrames(GetFrameInfoFilter.CaptureFrameType type) {
                switch (type) {
                    case CAPTURE_SOURCE:
                        return Pair.create(awaitFilteredFrame(), null);
                    case CAPTURE_AFTER_MAKEUP_FILTERS:
                        return Pair.create(null, awaitSourceFrame());
                    case CAPTURE_BOTH:
                        return Pair.create(awaitFilteredFrame(), awaitSourceFrame());
                    default:
                        throw new AssertionError();
                }
            }
        }
    }
}

/*
 * Draws hand-worn 3D objects, such as nails, rings and wrist pieces, over a camera texture as one
 * OpenGL ES 2.0 filter pass. addModelsToFrame validates the models, computes their tangents,
 * groups their texture images by path and appends one batch to a renderer slot without making any
 * GL call. onDraw runs on the GL thread: it turns the queued bitmaps and HDR buffers into GL
 * textures, writes the new texture names into the HandModel arrays, then chains the selected
 * renderers through two ping-pong framebuffers, with the last pass drawing into whatever
 * framebuffer the caller had bound. updateMetadata passes per-frame tracking results to the
 * renderers and decides which rings are visible. onInit must run first, and onOutputSizeChanged
 * must run before onDraw because it creates the framebuffers and render targets that onDraw needs.
 * The nested types hold model geometry and materials, texture bookkeeping, hand metadata and nail
 * parameters.
 */
package com.torletro.clgpuimage.hand;

import app.prefs.Logger2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;

import com.torletro.clgpuimage.DeviceOrientation;
import com.torletro.clgpuimage.GpuFilter;
import com.torletro.clgpuimage.LiveRenderMode;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 3D renderer for Live(A/R)
 * Renders hand model object to screen
 */
public class CLHandARFilter extends GpuFilter {

    /**
     * Used as the log tag when onOutputSizeChanged reports a new resolution.
     */
    private static final String logTag = "com.torletro.clgpuimage.hand.CLHandARFilter";
    /**
     * These counts are public and non-final. HandARMetadata and HandARParameters size many of
     * their arrays from them when they are constructed, so any change must happen before those
     * objects are created, or indexing by the new count will overrun.
     */
    public static int nailCount = 5;
    public static int ringCount = 5;
    public static int ringObjectCount = 5;
    /**
     * Sets the number of HandRenderer slots and of per-slot batch lists. Slots 0 to 4 receive ring
     * metadata in ring mode, slot 5 is wristIndex, and slot 0 also serves the nail modes.
     */
    public static int handCount = 6;

    /**
     * Passes the input through. onDraw uses it when bypass is set, and in ring mode when no ring
     * is visible, so the chain still ends with a draw into the output. It also receives the zoom
     * scale.
     */
    private FallbackRenderer fallbackFilter = new FallbackRenderer();
    /* Hand filters for rendering A/R objects */
    private HandRenderer[] handRenderers = new HandRenderer[handCount];

    /**
     * Scratch parameter objects. For each HandRenderer, onOutputSizeChanged resets and
     * reconfigures each of them and then passes it to that renderer's setter, so the same instance
     * is handed to every renderer in turn. onDestroy resets them again.
     */
    private HandRenderer.RenderTargetParams primaryTargetParams = new HandRenderer.RenderTargetParams();
    private HandRenderer.RenderTargetParams secondaryTargetParams = new HandRenderer.RenderTargetParams();
    private HandRenderer.RenderTargetParams aoTargetParams = new HandRenderer.RenderTargetParams();
    private HandRenderer.RenderTargetParams colorTargetParams = new HandRenderer.RenderTargetParams();
    private HandRenderer.RenderTargetParams depthTargetParams = new HandRenderer.RenderTargetParams();
    private HandRenderer.RenderTargetParams normalTargetParams = new HandRenderer.RenderTargetParams();

    /* Two independent layers to render filter list to generate final output */
    private int[] framebuffers = null;
    /**
     * frameTextures[i] is the color attachment of framebuffers[i], so a filter that draws into
     * framebuffers[i] leaves its result in frameTextures[i]. Both arrays stay null until the first
     * onOutputSizeChanged.
     */
    private int[] frameTextures = null;

    /**
     * Set by addModelsToFrame for the slot it fills and cleared by onDraw once that slot's queued
     * textures have been uploaded.
     */
    private boolean[] needsTextureUpdate = new boolean[handCount];
    /**
     * Set together with needsTextureUpdate when a batch is added, and cleared together with it in
     * onDraw.
     */
    private boolean[] needsRenderUpdate = new boolean[handCount];
    private boolean dirtyRing = false;
    private boolean dirtyWrist = false;
    private boolean dirtyNails = false;
    private boolean dirtyStacking = false;
    private boolean dirtyTips = false;
    private boolean dirtyPolish = false;
    /**
     * While true, onDraw draws only the fallback pass and skips the texture upload loop, so
     * uploads that are waiting stay queued until bypass is turned off.
     */
    private boolean bypassRendering = false;
    /**
     * When true, onDraw places overlayRenderer first in the chain, so the overlay reads the camera
     * texture directly. disableOverlay clears it.
     */
    private boolean overlayEnabled = true;
    private boolean dirtyOutput = false;

    /* Camera zoom scale */
    private float zoomScale = 1.0f;
    private float shiftX = 0.0f;
    private float shiftY = 0.0f;
    private float shiftZ = 0.0f;

    /* Hand metadata for rendering usage */
    private HandARMetadata metadata = new HandARMetadata();

    private int ringIndex = 0;
    /**
     * The last renderer slot (handCount - 1). It is used in wrist mode and as the final pass in
     * stacking mode.
     */
    private int wristIndex = 5;
    /**
     * For each slot, the index of the first batch whose textures have not been uploaded yet. It is
     * reset to 0 whenever the slot is cleared, and onDraw moves it to the batch count after
     * uploading. Example: after two batches have been uploaded it holds 2, so appending a third
     * batch with newFrame false makes the next onDraw upload only batch 2.
     */
    private int[] resumeFrameIndex = new int[handCount];

    /**
     * Staging array for the gem models of the batch being built. addModelsToFrame appends it to
     * secondaryModelsByFrame and then sets it back to null.
     */
    private HandRenderer.HandModel[] secondaryModels = null;

    /* List of models to render */
    private HandRenderer.HandModel[] primaryModels = null;
    private boolean hasModels = false;

    /* Textures keyed by image path */
    private Map<String, BitmapTextureEntry> bitmapTextures = new HashMap<>();
    /**
     * Staging maps that are filled during one addModelsToFrame call and keyed by image path, so an
     * image shared by several models becomes a single texture entry. They are copied into the
     * per-slot lists and cleared before the call returns.
     */
    private Map<String, Live3DHDRTextureData> hdrTextures = new HashMap<>();

    /* Texture IDs that should be cleaned */
    private ArrayList<Integer> staleTextureIds = new ArrayList<Integer>();
    /**
     * GL texture names from batches that a newFrame call replaced. They are deleted on the GL
     * thread at the start of the next onDraw upload pass and not at once, because addModelsToFrame
     * makes no GL calls.
     */
    private ArrayList<Integer> staleHdrTextureIds = new ArrayList<Integer>();


    /* Colored marker filters */
    private ColorMarkerFilter redMarker = new ColorMarkerFilter(1);
    /**
     * Each marker gets its color in onInit, follows output size changes and is destroyed in
     * onDestroy along with the other internal filters.
     */
    private ColorMarkerFilter blueMarker = new ColorMarkerFilter(1);
    private ColorMarkerFilter magentaMarkerA = new ColorMarkerFilter(1);
    private ColorMarkerFilter magentaMarkerB = new ColorMarkerFilter(1);
    private ColorMarkerFilter cyanMarkerA = new ColorMarkerFilter(1);
    private ColorMarkerFilter cyanMarkerB = new ColorMarkerFilter(1);
    /* Overlay rendered as the first layer when enabled */
    private WatchOverlayRenderer overlayRenderer = new WatchOverlayRenderer(LiveRenderMode.LIVE_SMOOTH, null, DeviceOrientation.PORTRAIT_NATURAL);

    /* Skin smoothing filters */
    private SkinSmoothFilter skinSmoothFilterA = new SkinSmoothFilter();
    /**
     * setSkinSmooth sets the same intensity on both filters and on every hand renderer.
     */
    private SkinSmoothFilter skinSmoothFilterB = new SkinSmoothFilter();

    private final Object textureLock = new Object();
    private boolean hasPendingTextures = false;

    private final Object hdrLock = new Object();
    private boolean hasPendingHdr = false;

    /**
     * Chooses which renderers onDraw chains. It is set only through setVtoMode and is separate
     * from metadata.vto_mode, which updateMetadata uses only to route metadata, so the two can
     * differ.
     */
    private HandARMetadata.VtoMode currentVtoMode = HandARMetadata.VtoMode.NailPolishVTOMode;

    /**
     * Rebuilt by updateMetadata only when the metadata is in ring mode, in the metadata's render
     * order. In the other modes it keeps its last contents, which onDraw still reads in stacking
     * mode.
     */
    private ArrayList<Integer> visibleRingIndices = new ArrayList<Integer>();

    /**
     * Each outer list has handCount entries, one per renderer slot. Each inner list holds one
     * entry per batch added to that slot, and the five inner lists stay index-aligned: batch k's
     * primary models, gem models, reconstruct flag, bitmap texture map and HDR map all sit at
     * index k. A batch with no valid gems stores null in the gem list.
     */
    private ArrayList<ArrayList<HandRenderer.HandModel[]>> secondaryModelsByFrame;
    private ArrayList<ArrayList<HandRenderer.HandModel[]>> primaryModelsByFrame;
    private ArrayList<ArrayList<Boolean>> modelFlagsByFrame;
    private ArrayList<ArrayList<Map<String, BitmapTextureEntry>>> bitmapTexturesByFrame;
    private ArrayList<ArrayList<Map<String, Live3DHDRTextureData>>> hdrTexturesByFrame;
    /* Construction */
    public CLHandARFilter() {
        int i;
        // Creates one renderer and one empty inner list per slot and passes that slot's list
        // objects to its renderer. addModelsToFrame, resetFrame and onDraw then change those same
        // list objects in place and never replace them.
        primaryModelsByFrame = new ArrayList<ArrayList<HandRenderer.HandModel[]>>(handCount);
        secondaryModelsByFrame = new ArrayList<ArrayList<HandRenderer.HandModel[]>>(handCount);
        modelFlagsByFrame = new ArrayList<ArrayList<Boolean>>(handCount);
        bitmapTexturesByFrame = new ArrayList<ArrayList<Map<String, BitmapTextureEntry>>>(handCount);
        hdrTexturesByFrame = new ArrayList<ArrayList<Map<String, Live3DHDRTextureData>>> (handCount);
        for (i = 0; i < handCount; i++) {
            handRenderers[i] = new HandRenderer();
            primaryModelsByFrame.add(new ArrayList<HandRenderer.HandModel[]>());
            secondaryModelsByFrame.add(new ArrayList<HandRenderer.HandModel[]>());
            modelFlagsByFrame.add(new ArrayList<Boolean>());
            bitmapTexturesByFrame.add(new ArrayList<Map<String, BitmapTextureEntry>>());
            hdrTexturesByFrame.add(new ArrayList<Map<String, Live3DHDRTextureData>>());
            handRenderers[i].setModelLists(primaryModelsByFrame.get(i),
                    secondaryModelsByFrame.get(i),
                    modelFlagsByFrame.get(i));
            needsTextureUpdate[i] = false;
            needsRenderUpdate[i] = false;
        }

    }

    /**
     * Needs a current GL context. It reads the size through getOutputWidth and getOutputHeight, so
     * super.onOutputSizeChanged has to store the new size before this runs.
     */
    private void createFramebuffers() {
        int width = getOutputWidth();
        int height = getOutputHeight();

        // New arrays are allocated on every call, so the previous GL names must be deleted first.
        // onOutputSizeChanged calls destroyFramebuffers just before this.
        framebuffers = new int[2];
        frameTextures = new int[2];
        for (int i = 0; i < 2; ++i) {
            GLES20.glGenFramebuffers(1, framebuffers, i);
            GLES20.glGenTextures(1, frameTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            // Passing null data allocates storage at the output size without uploading pixels,
            // because the texture is only ever a render target.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filtering with no mipmaps and clamp-to-edge wrapping keeps a non-power-of-two
            // texture complete under OpenGL ES 2.0, which matters because output sizes are seldom
            // powers of two.
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            // Attaches only a color texture, with no depth or stencil buffer, so anything drawn
            // into this framebuffer fills frameTextures[i].
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                          GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
            // Unbinds both objects so that later GL calls cannot change this texture or draw into
            // this framebuffer by accident.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Does nothing before the first creation, while both arrays are still null. It needs a current
     * GL context.
     */
    private void destroyFramebuffers() {
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
        }
        if (frameTextures != null) {
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
        }
    }

    /**
     * Values outside the range 1.0 to 2.0 are ignored without any notice. For example, 2.5 leaves
     * the previous zoom in place on this filter, on every hand renderer and on the fallback pass.
     */
    public final void setZoomScale(float finalScale) {
        if (finalScale >= 1.0f && finalScale <= 2.0f) {
            zoomScale = finalScale;
            for (int i = 0; i < handCount; i++) {
                handRenderers[i].setZoomScale(finalScale);
            }
            fallbackFilter.setZoomScale(finalScale);
        }
    }

    /* Set the level of skin smoothing filter */
    public final void setSkinSmooth(int intensity) {
        // Forwards the same intensity value to all hand renderers and to both skin smoothing
        // filters.
        for (int i = 0; i < handCount; i++) {
            handRenderers[i].setSkinSmooth(intensity);
        }
        skinSmoothFilterA.setIntensity(intensity);
        skinSmoothFilterB.setIntensity(intensity);
    }

    /**
     * Affects only which renderers onDraw chains. It does not change how updateMetadata routes
     * metadata, which follows newMetadata.vto_mode instead.
     */
    public final void setVtoMode(HandARMetadata.VtoMode mode) {
        currentVtoMode = mode;
    }
    /* Update AR metadata */
    public final void updateMetadata(HandARMetadata newMetadata) {
        // Stores the caller's object by reference, so later changes the caller makes to it are
        // seen through this field.
        metadata = newMetadata;
        // vto_mode is an int that is compared with VtoMode ordinals, so reordering the VtoMode
        // constants would change which branch a stored value selects.
        if (newMetadata.vto_mode == HandARMetadata.VtoMode.RingVTOMode.ordinal()) {
            /* Pass new metadata to each ring renderer */
            for (int i = 0; i < ringCount; i++){
                // Ring renderers 0 to ringCount - 1 each receive the whole metadata together with
                // their own ring index.
                handRenderers[i].updateRingMetadata(newMetadata, i);
            }
            // ring_finger_number must not exceed ringCount, because ring_finger_render_order has
            // only ringCount entries and a larger count would throw
            // ArrayIndexOutOfBoundsException.
            int ring_finger_number = newMetadata.ring_finger_number;
            visibleRingIndices.clear();
            // Keeps render order and drops rings without a valid pose. Example: order {2,0,1},
            // count 3 and pose validity {false,true,true} give [2,1]. If is_ring_valid is false,
            // the list ends up empty.
            for (int cur_finger = 0; cur_finger < ring_finger_number; cur_finger ++) {
                int cur_index = newMetadata.ring_finger_render_order[cur_finger];
                if (newMetadata.is_ring_valid && newMetadata.is_ring_pose_valid[cur_index]) {
                    visibleRingIndices.add(cur_index);
                }
            }
        } else if (newMetadata.vto_mode == HandARMetadata.VtoMode.WristVTOMode.ordinal()) {
            // The wrist piece always uses the last renderer slot.
            handRenderers[wristIndex].updateMetadata(newMetadata);
        } else {
            // Every other mode value, including stacking, passes metadata only to renderer 0.
            handRenderers[0].updateMetadata(newMetadata);
        }
    }

    /* Add models as a new frame 0 */
    public final void addModels(List<LiveObject3DModel> newModels, Map<String, Bitmap> bitmaps,
                          List<LiveObject3DModel> gemModels, Map<String, Live3DHDRTextureData> hdrTextureData,
                          boolean bReconstruct, Handler.Callback callback) {
        // Always replaces the contents of slot 0 with one batch and records its reconstruct flag
        // as false.
        addModelsToFrame(newModels, bitmaps, gemModels, hdrTextureData, false, true, 0, callback);
    }

    /**
     * Appends one batch of models to renderer slot frameID, which must lie in the range 0 to
     * handCount - 1. It filters out invalid models, wraps the valid ones in HandModel, records
     * which texture each model needs and marks the slot for upload. It makes no GL calls; onDraw
     * creates the textures later.
     */
    public final void addModelsToFrame(List<LiveObject3DModel> newModels, Map<String, Bitmap> bitmaps,
                                       List<LiveObject3DModel> gemModels, Map<String, Live3DHDRTextureData> hdrTextureData,
                           boolean bReconstruct, boolean newFrame, int frameID, Handler.Callback callback) {
        int i;

        // With newFrame true, the slot's model lists and its resume index are reset before
        // validation. Passing null or an empty list then leaves the slot with no models. The
        // slot's old texture names are queued for deletion further down, and only once at least
        // one valid model is found.
        if (newFrame) {
            /* Delete previous models */
            primaryModels = null;
            secondaryModels = null;
            primaryModelsByFrame.get(frameID).clear();
            secondaryModelsByFrame.get(frameID).clear();
            bitmapTextures.clear();
            hdrTextures.clear();
            modelFlagsByFrame.get(frameID).clear();
            // Restarting at 0 makes the next onDraw upload the new batch from the beginning.
            resumeFrameIndex[frameID] = 0;
        }
        if (newModels == null) {
            return;
        }
        int primaryCount =  newModels.size();
        if (primaryCount == 0) {
            return;
        }

        // gemModels must not be null whenever newModels is non-empty, because its size is read
        // here without a check.
        int secondaryCount = gemModels.size();

        // Later indices count positions among the valid models only. Example: [A, null, B
        // (invalid), C] gives valid_primary_index [0,3] and primaryCount 2. C becomes
        // primaryModels[1], and its texture entries record index 1.
        int primaryCnt = 0;
        ArrayList<Integer> valid_primary_index = new ArrayList<Integer>();
        for (i = 0; i < primaryCount; i++) {
            if (newModels.get(i) != null) {
                if (newModels.get(i).IsValid()) {
                    valid_primary_index.add(i);
                    primaryCnt++;
                }
            }
        }
        ArrayList<Integer> valid_gem_index = new ArrayList<Integer>();
        int gemCnt = 0;
        for (i = 0; i < secondaryCount; i++) {
            if (gemModels.get(i) != null) {
                if (gemModels.get(i).IsValid()) {
                    valid_gem_index.add(i);
                    gemCnt++;
                }
            }
        }

        primaryCount = primaryCnt;
        secondaryCount = gemCnt;

        /* Allocate new model buffers and put the new models inside */
        if (primaryCount == 0) {
            return;
        }
        primaryModels = new HandRenderer.HandModel[primaryCount];
        // secondaryModels stays null when no gem is valid, and that null is appended for this
        // batch.
        if (secondaryCount > 0) {
            secondaryModels = new HandRenderer.HandModel[secondaryCount];
        }

        // Queues every GL name that earlier batches in this slot actually created. Entries that
        // were never uploaded still hold -1 and are skipped. onDraw deletes the queued names.
        if (newFrame){
            for (Map<String, BitmapTextureEntry> bitmapTextureEntries : bitmapTexturesByFrame.get(frameID)) {
                for (String key : bitmapTextureEntries.keySet()) {
                    int texture_id = bitmapTextureEntries.get(key).glTextureId;
                    if (texture_id != -1) {
                        staleTextureIds.add(Integer.valueOf(texture_id));
                    }
                }
            }
            for (Map<String, Live3DHDRTextureData> hdrTextureEntries : hdrTexturesByFrame.get(frameID)) {
                for (String key : hdrTextureEntries.keySet()) {
                    int texture_id = hdrTextureEntries.get(key).texture_id;
                    if (texture_id != -1) {
                        staleHdrTextureIds.add(Integer.valueOf(texture_id));
                    }
                }
            }
        }

        // Clearing the old maps here means the maps appended below land at the same index as the
        // new primary model array.
        if (newFrame) {
            bitmapTexturesByFrame.get(frameID).clear();
            hdrTexturesByFrame.get(frameID).clear();
        }


        // Maps small_gem_id to the model marked is_referenced_small_gem, so the second pass below
        // can link the models that point to it.
        Map<Integer, HandRenderer.HandModel> id_to_small_gem = new HashMap<Integer, HandRenderer.HandModel>();

        /* Copy all new model to primary model list and arrange new texture cache to delete */
        for (i = 0; i < primaryCount; i++) {
            LiveObject3DModel cur_model = newModels.get(valid_primary_index.get(i));
            // For each texture role a model uses, the first model that names an image path creates
            // the entry, and the entry's type comes from that first use. Later models using the
            // same path only add their index, and onDraw assigns the texture by the entry's type.
            // The bitmap is looked up in bitmaps by path.
            if (cur_model.IsUseAmbientTexture()) {
                String texture_image = cur_model.ambient_data.texture_image;
                if (!bitmapTextures.containsKey(texture_image)) {
                    BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(texture_image), TextureType.AMBIENT);
                    bitmapTextures.put(texture_image, entry);
                }
                bitmapTextures.get(texture_image).modelIndices.add(i);

            }

            if (cur_model.IsUseDiffuseTexture()) {
                String texture_image = cur_model.diffuse_data.texture_image;
                if (!bitmapTextures.containsKey(texture_image)) {
                    BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(texture_image), TextureType.DIFFUSE);
                    bitmapTextures.put(texture_image, entry);
                }
                bitmapTextures.get(texture_image).modelIndices.add(i);
            }

            if (cur_model.IsUseSpecularTexture()) {
                String texture_image = cur_model.specular_data.texture_image;
                if (!bitmapTextures.containsKey(texture_image)) {
                    BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(texture_image), TextureType.SPECULAR);
                    bitmapTextures.put(texture_image, entry);
                }
                bitmapTextures.get(texture_image).modelIndices.add(i);
            }

            if (cur_model.IsUseEnvironmentTexture()) {
                String texture_image = cur_model.environment_data.texture_image;
                // Environment images ending in ".hdr" use the caller's Live3DHDRTextureData object
                // from hdrTextureData, which must contain every referenced path, because a missing
                // key leads to a NullPointerException when the pair is added. That object is then
                // changed in place: pairs are appended to it here, and onDraw sets its texture
                // name.
                if (texture_image.endsWith(".hdr")) {
                    if (!hdrTextures.containsKey(texture_image)) {
                        Live3DHDRTextureData hdrData = hdrTextureData.get(texture_image);
                        hdrTextures.put(texture_image, hdrData);
                    }
                    ModelTextureUnit modelAndTexture = new ModelTextureUnit(i, TextureType.ENVIRONMENT);
                    hdrTextures.get(texture_image).model_index_and_texture_type_array.add(modelAndTexture);
                } else {
                    if (!bitmapTextures.containsKey(texture_image)) {
                        BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(texture_image), TextureType.ENVIRONMENT);
                        bitmapTextures.put(texture_image, entry);
                    }
                    bitmapTextures.get(texture_image).modelIndices.add(i);
                }

            }



            if (cur_model.IsUseNormalMapTexture()) {
                // When nail_glitter is positive and this is not the first valid model, the
                // normal-map role is filled from the previous valid model's environment image, and
                // this model's own normal_map_data path is ignored. The first valid model always
                // uses its own normal map path.
                if (cur_model.nail_glitter > 0.0f && i > 0) {
                    /* Glitter models use the previous model's environment texture */
                    String texture_image = newModels.get(valid_primary_index.get(i - 1)).environment_data.texture_image;
                    if (texture_image.endsWith(".hdr")) {
                        if (!hdrTextures.containsKey(texture_image)) {
                            Live3DHDRTextureData hdrData = hdrTextureData.get(texture_image);
                            hdrTextures.put(texture_image, hdrData);
                        }
                        // HDR entries store (model index, role) pairs because one HDR image can
                        // serve as an environment map for one model and as a normal map for
                        // another. Bitmap entries store indices under a single type.
                        ModelTextureUnit modelAndTexture = new ModelTextureUnit(i, TextureType.NORMAL_MAP);
                        hdrTextures.get(texture_image).model_index_and_texture_type_array.add(modelAndTexture);
                    } else {
                        if (!bitmapTextures.containsKey(texture_image)) {
                            BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(texture_image), TextureType.NORMAL_MAP);
                            bitmapTextures.put(texture_image, entry);
                        }

                        bitmapTextures.get(texture_image).modelIndices.add(i);
                    }
                } else {
                    String normalTexturePath = cur_model.normal_map_data.texture_image;
                    /* GL textures are created later on the GL thread, during onDraw() */
                    if (!bitmapTextures.containsKey(normalTexturePath)) {
                        BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(normalTexturePath), TextureType.NORMAL_MAP);
                        bitmapTextures.put(normalTexturePath, entry);
                    }
                    bitmapTextures.get(normalTexturePath).modelIndices.add(i);
                }
            }

            if (cur_model.IsUseOrmTexture()) {
                String texture_image = cur_model.orm_data.texture_image;
                if (!bitmapTextures.containsKey(texture_image)) {
                    BitmapTextureEntry entry = new BitmapTextureEntry(bitmaps.get(texture_image), TextureType.ORM);
                    bitmapTextures.put(texture_image, entry);
                }
                bitmapTextures.get(texture_image).modelIndices.add(i);
            }
            // Fills tangent_array on the source model before it is wrapped.
            cur_model.SetTangentArray();
            primaryModels[i] = new HandRenderer.HandModel(cur_model);
            // Only the last model of the batch carries the callback.
            if (i == primaryCount - 1){
                primaryModels[i].callback = callback;
            }
            if (cur_model.is_referenced_small_gem) {
                id_to_small_gem.put(cur_model.small_gem_id, primaryModels[i]);
            }
        }
        // A second pass is used so that a small gem can find a referenced gem that appears later
        // in the list. An unknown referencing id leaves parentGem null.
        for (i = 0; i < primaryCount; i++) {
            LiveObject3DModel cur_model = newModels.get(valid_primary_index.get(i));
            if (cur_model.is_small_gem) {
                primaryModels[i].parentGem = id_to_small_gem.get(cur_model.referencing_small_gem_id);
            }
        }
        // The reconstruct flag is appended together with the models, keeping the inner lists
        // index-aligned.
        primaryModelsByFrame.get(frameID).add(primaryModels);
        modelFlagsByFrame.get(frameID).add(bReconstruct);

        primaryModels = null;

        // The HashMap copy is shallow. The stored map keeps the same entry objects, so the clear()
        // calls below empty only the staging maps.
        Map<String, Live3DHDRTextureData> encodedHdr = new HashMap<>(hdrTextures);
        hdrTexturesByFrame.get(frameID).add(encodedHdr);


        Map<String, BitmapTextureEntry> encodedEntries = new HashMap<>(bitmapTextures);
        bitmapTexturesByFrame.get(frameID).add(encodedEntries);

        hdrTextures.clear();
        bitmapTextures.clear();

        /* Copy all new gem models to secondary model list */
        for (i = 0; i < secondaryCount; i++) {
            // Gem models are wrapped without computing tangents or recording any textures.
            LiveObject3DModel cur_model = gemModels.get(valid_gem_index.get(i));
            secondaryModels[i] = new HandRenderer.HandModel(cur_model);
        }
        // Appended even when null, so gem index k still matches primary batch k.
        secondaryModelsByFrame.get(frameID).add(secondaryModels);
        secondaryModels = null;

        // Makes the next onDraw upload this slot's batches, starting from resumeFrameIndex.
        needsTextureUpdate[frameID] = true;
        needsRenderUpdate[frameID] = true;

        // Empties the caller's maps. The Bitmaps stay reachable through the stored entries until
        // onDraw uploads them and drops the references.
        bitmaps.clear();
        hdrTextureData.clear();
    }

    /* Bypass all rendering and display input texture in full-screen */
    /**
     * Photo mode's effect strength, mirroring and active object slot; kept for the renderers.
     */
    public float intensity = 1.0f;
    public boolean mirrored;
    public int activeIndex;

    public final void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public final void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    /**
     * Takes effect on the next onDraw. While bypass is set, pending texture uploads stay queued.
     */
    public final void setBypass(boolean bypass) {
        bypassRendering = bypass;
    }

    /**
     * Clears the slot's model lists, staging maps and resume index, then passes the slot's lists
     * to its renderer again. Unlike the newFrame path, it leaves the slot's entries in
     * bitmapTexturesByFrame and hdrTexturesByFrame untouched and queues no GL names for deletion.
     */
    public final void resetFrame(int frame_id) {
        primaryModels = null;
        secondaryModels = null;
        primaryModelsByFrame.get(frame_id).clear();
        secondaryModelsByFrame.get(frame_id).clear();
        bitmapTextures.clear();
        hdrTextures.clear();
        modelFlagsByFrame.get(frame_id).clear();
        resumeFrameIndex[frame_id] = 0;
        handRenderers[frame_id].setModelLists(primaryModelsByFrame.get(frame_id),
                secondaryModelsByFrame.get(frame_id),
                modelFlagsByFrame.get(frame_id));
    }

    /* (override) Destroy all resources */
    @Override
    public void onDestroy() {
        // Needs a current GL context, because it deletes the framebuffers and textures and
        // destroys every internal filter.
        super.onDestroy();
        int i;

        /* Destroy framebuffers and filters */
        destroyFramebuffers();
        overlayRenderer.onDestroy();
        for (i = 0; i < handCount; i++) {
            handRenderers[i].onDestroy();
        }

        fallbackFilter.onDestroy();
        /* Reset render target parameters */
        primaryTargetParams.reset();
        secondaryTargetParams.reset();
        aoTargetParams.reset();
        colorTargetParams.reset();
        depthTargetParams.reset();
        normalTargetParams.reset();

        redMarker.onDestroy();
        blueMarker.onDestroy();
        magentaMarkerA.onDestroy();
        magentaMarkerB.onDestroy();
        cyanMarkerA.onDestroy();
        cyanMarkerB.onDestroy();

        skinSmoothFilterA.onDestroy();
        skinSmoothFilterB.onDestroy();
    }

    /* (override) Render hand model */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The base class draws first. This filter then either takes the bypass path or runs its
        // own passes.
        super.onDraw(textureId, cubeBuffer, textureBuffer);

        /* Input texture as-is if we're bypassing rendering */
        if (bypassRendering) {
            fallbackFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }

        /* Update model textures if needed */
        for (int cur_frame_id = 0; cur_frame_id < handCount; cur_frame_id++) {
            // Skips slots with no pending upload and slots with no batches. A slot that was
            // flagged and then emptied keeps its flag set.
            if (!needsTextureUpdate[cur_frame_id]) continue;
            if (primaryModelsByFrame.get(cur_frame_id).size() == 0) continue;

            /* Delete stale textures */
            if (!staleTextureIds.isEmpty()) {
                // Stale names are deleted only inside a slot that has work to do, so they wait
                // until some slot needs an upload. They are deleted in one call and the queue is
                // then cleared.
                int count = staleTextureIds.size();
                int[] glNames = new int[count];
                for (int i = 0; i < count; i++) {
                    glNames[i] = staleTextureIds.get(i);
                }
                GLES20.glDeleteTextures(count, glNames, 0);
                staleTextureIds.clear();
            }
            if (!staleHdrTextureIds.isEmpty()) {
                int count = staleHdrTextureIds.size();
                int[] glNames = new int[count];
                for (int i = 0; i < count; i++) {
                    glNames[i] = staleHdrTextureIds.get(i);
                }
                GLES20.glDeleteTextures(count, glNames, 0);
                staleHdrTextureIds.clear();
            }


            // Index of the last batch. The HDR list has the same length as the primary list, so it
            // is used as the bound.
            int frame_size = hdrTexturesByFrame.get(cur_frame_id).size() - 1;
            int cur_frame;
            // Starts at the first batch not yet uploaded, so batches handled in earlier frames are
            // not uploaded twice.
            for (cur_frame = resumeFrameIndex[cur_frame_id];
                 cur_frame <= frame_size; cur_frame++) {


                // This local variable hides the staging field of the same name. It is the stored
                // map for batch cur_frame.
                Map<String, Live3DHDRTextureData> hdrTextures = hdrTexturesByFrame.get(cur_frame_id).get(cur_frame);
                /* Assign and reference parsed texture objects to HandModel objects */
                if (!hdrTextures.isEmpty()) {
                    // Generates all the names for this map in one call. Each key takes the next
                    // name in keySet iteration order.
                    int hdrCount = hdrTextures.size();
                    int[] hdrTextureName = new int[hdrCount];
                    GLES20.glGenTextures(hdrCount, hdrTextureName, 0);
                    int hdrIndex = 0;
                    for (String key : hdrTextures.keySet()) {
                        int ext_index = hdrTextureName[hdrIndex];
                        Live3DHDRTextureData hdrEntry = hdrTextures.get(key);
                        // Allocates width*height*4 bytes, because the data is uploaded as 8-bit
                        // RGBA. Example: 256x128 needs 131072 bytes. hdrBuffer must not be longer
                        // than this, or put throws BufferOverflowException.
                        ByteBuffer bbpix = ByteBuffer.allocate(hdrEntry.width * hdrEntry.height << 2);
                        bbpix.put(hdrEntry.hdrBuffer);
                        // Rewinds the buffer to the start so that glTexImage2D reads from the
                        // first pixel and not from where put stopped.
                        bbpix.position(0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, hdrTextureName[hdrIndex]);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);

                        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                                GLES20.GL_RGBA,
                                hdrEntry.width, hdrEntry.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bbpix);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                        // Keeps the name so that a later newFrame call for this slot can queue it
                        // for deletion.
                        hdrEntry.texture_id = ext_index;
                        // Gives the texture to each recorded model according to its role:
                        // NORMAL_MAP sets normalMapTextureId, ENVIRONMENT passes the name and
                        // width to setEnvironmentTexture, and any other role is logged.
                        for (int i = 0; i < hdrEntry.model_index_and_texture_type_array.size(); i++) {
                            HandRenderer.HandModel[] models = primaryModelsByFrame.get(cur_frame_id).get(cur_frame);
                            ModelTextureUnit modelAndTexture = hdrEntry.model_index_and_texture_type_array.get(i);
                            if (modelAndTexture.textureType == TextureType.NORMAL_MAP) {
                                models[modelAndTexture.modelIndex].normalMapTextureId = ext_index;
                            } else if (modelAndTexture.textureType == TextureType.ENVIRONMENT) {
                                models[modelAndTexture.modelIndex].setEnvironmentTexture(ext_index, hdrEntry.width);
                            } else {
                                Logger2.e("Magic", "Invalid ModelIndexAndTextureTypeUnit m_texture_type");
                            }
                            primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);

                        }
                        // Releases the pixel array after the upload. The entry keeps only its size
                        // and GL name.
                        hdrEntry.hdrBuffer = null;
                        hdrIndex ++;

                    }

                }
                // This local variable also hides the staging field. It holds batch cur_frame's
                // bitmap entries.
                Map<String, BitmapTextureEntry> bitmapTextures = bitmapTexturesByFrame.get(cur_frame_id).get(cur_frame);
                if (!bitmapTextures.isEmpty()){

                    HandRenderer.HandModel[] models = primaryModelsByFrame.get(cur_frame_id).get(cur_frame);

                    /* Prepare to create GLES textures */
                    int texCount = bitmapTextures.size();
                    int[] texNames = new int[texCount];
                    GLES20.glGenTextures(texCount, texNames, 0);
                    int texIndex = 0;
                    // The first model of the batch decides repeat or clamp wrapping for every
                    // bitmap texture in the batch.
                    boolean useRepeat = models[0].repeatTextures;
                    for (String key : bitmapTextures.keySet()) {
                        int texName = texNames[texIndex];
                        BitmapTextureEntry entry = bitmapTextures.get(key);

                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texNames[texIndex]);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                                GLES20.GL_LINEAR);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                GLES20.GL_LINEAR);
                        float tw = useRepeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
                        float vw = useRepeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, tw);
                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, vw);
                        // Uploads the Bitmap with a format derived from the bitmap itself, so
                        // entry.bitmap must be non-null, which means the caller's bitmaps map must
                        // have held that path.
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, entry.bitmap, 0);
                        // Mipmaps are built for environment bitmaps only when both sides are
                        // powers of two. Zero is excluded because 0 & -1 is 0. Example: 512 gives
                        // 512 & 511 = 0, a power of two, while 600 gives 600 & 599 = 592, which is
                        // not.
                        if (entry.textureType == TextureType.ENVIRONMENT) {
                            int width = entry.bitmap.getWidth();
                            int height = entry.bitmap.getHeight();
                            boolean powerOfTwoW = (width != 0) && (width & (width - 1)) == 0;
                            boolean powerOfTwoH = (height != 0) && (height & (height - 1)) == 0;
                            if (powerOfTwoW && powerOfTwoH) {
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                        GLES20.GL_LINEAR_MIPMAP_LINEAR);
                                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                            }
                        } else {
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                    GLES20.GL_LINEAR);
                        }

                        // Stored so that a later newFrame call can queue this name for deletion.
                        entry.glTextureId = texName;

                        // Writes the name into every model index recorded for this image, using
                        // the role set by the image's first use.
                        if (entry.textureType == TextureType.AMBIENT){
                            for (int i = 0; i < entry.modelIndices.size(); i++){
                                models[entry.modelIndices.get(i)].ambientTextureId = texName;
                                primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);
                            }
                        } else if (entry.textureType == TextureType.DIFFUSE) {

                            /* Enable mipmaps */
                            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                    GLES20.GL_LINEAR_MIPMAP_LINEAR);
                            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

                            for (int i = 0; i < entry.modelIndices.size(); i++){
                                models[entry.modelIndices.get(i)].diffuseTextureId = texName;
                                primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);
                            }
                        } else if (entry.textureType == TextureType.SPECULAR) {
                            for (int i = 0; i < entry.modelIndices.size(); i++){
                                models[entry.modelIndices.get(i)].specularTextureId = texName;
                                primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);
                            }
                        } else if (entry.textureType == TextureType.ENVIRONMENT) {
                            for (int i = 0; i < entry.modelIndices.size(); i++){
                                // The environment texture is given its name together with its
                                // bitmap width.
                                models[entry.modelIndices.get(i)].setEnvironmentTexture(texName,entry.bitmap.getWidth());
                                primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);
                            }
                        } else if (entry.textureType == TextureType.NORMAL_MAP) {
                            /* Enable mipmaps */
                            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                    GLES20.GL_LINEAR_MIPMAP_LINEAR);
                            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                            for (int i = 0; i < entry.modelIndices.size(); i++){
                                models[entry.modelIndices.get(i)].normalMapTextureId = texName;
                                primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);
                            }
                        } else if (entry.textureType == TextureType.ORM) {
                            /* Enable mipmaps */
                            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                    GLES20.GL_LINEAR_MIPMAP_LINEAR);
                            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

                            for (int i = 0; i < entry.modelIndices.size(); i++){
                                models[entry.modelIndices.get(i)].ormTextureId = texName;
                                primaryModelsByFrame.get(cur_frame_id).set(cur_frame, models);
                            }
                        }


                        // Unbinds the texture and drops the Bitmap reference so the entry no
                        // longer keeps the pixels reachable. The Bitmap is not recycled here.
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                        entry.bitmap = null;
                        texIndex++;
                    }
                }

                // The lists are passed to the renderer again only when batch 0 is processed,
                // meaning the slot started fresh. Appended batches do not trigger this call,
                // because the renderer already received these same list objects from the
                // constructor or an earlier call.
                if (cur_frame == 0) {
                    handRenderers[cur_frame_id].setModelLists(primaryModelsByFrame.get(cur_frame_id),
                            secondaryModelsByFrame.get(cur_frame_id),
                            modelFlagsByFrame.get(cur_frame_id));
                }
            }

            // The loop leaves cur_frame at the batch count, for example 3 after batches 0 to 2, so
            // the next pass starts after them.
            resumeFrameIndex[cur_frame_id] = cur_frame;

            // Both flags are cleared together, so the slot is skipped until addModelsToFrame flags
            // it again.
            needsTextureUpdate[cur_frame_id] = false;
            needsRenderUpdate[cur_frame_id] = false;
        }


        /* Compose list of filters to render */
        ArrayList<GpuFilter> filters = new ArrayList<GpuFilter>();

        /* List hand overlay at zero layer if enabled */
        if (overlayEnabled) {
            // Being first in the chain, the overlay reads the camera texture, and every later pass
            // reads the overlay's output.
            filters.add(overlayRenderer);
        }

        /* Add primary filters */
        if (currentVtoMode == HandARMetadata.VtoMode.NailPolishVTOMode || currentVtoMode == HandARMetadata.VtoMode.NailTipVTOMode) {
            // Nail polish and nail tips share renderer 0.
            handRenderers[0].setVisible(true);
            filters.add(handRenderers[0]);

        } else if (currentVtoMode == HandARMetadata.VtoMode.RingVTOMode) {
            // Only the first ring in render order is set visible, and every later ring gets
            // setVisible(false), though all of them are chained. Example: [2,1] adds renderer 2
            // with true, then renderer 1 with false.
            int ring_finger_number = visibleRingIndices.size();
            boolean ring_occlude = false;
            if (visibleRingIndices.size() > 0) {
                for (int i = 0; i < ring_finger_number; i++) {
                    int cur_index = (int) visibleRingIndices.get(i);
                    handRenderers[cur_index].setVisible(!ring_occlude);
                    ring_occlude = true;
                    filters.add(handRenderers[cur_index]);
                }
            } else {
                // With no visible ring, the fallback pass keeps the chain non-empty, so the output
                // is still written.
                filters.add(fallbackFilter);
            }
        } else if (currentVtoMode == HandARMetadata.VtoMode.WristVTOMode) {
            handRenderers[wristIndex].setVisible(true);
            filters.add(handRenderers[wristIndex]);
        } else if (currentVtoMode == HandARMetadata.VtoMode.StackingVTOMode) {
            // Rings are chained as in ring mode, followed by the wrist renderer as the final pass.
            // The wrist is set visible only when no ring was listed.
            int ring_finger_number = visibleRingIndices.size();
            boolean ring_occlude = false;
            if (visibleRingIndices.size() > 0) {
                for (int i = 0; i < ring_finger_number; i++) {
                    int cur_index = visibleRingIndices.get(i);
                    handRenderers[cur_index].setVisible(!ring_occlude);
                    ring_occlude = true;
                    filters.add(handRenderers[cur_index]);
                }
            }
            handRenderers[wristIndex].setVisible(!ring_occlude);
            filters.add(handRenderers[wristIndex]);
        }

        /* Backup original FBO */
        IntBuffer backupFbo = IntBuffer.allocate(1);
        // Saves the framebuffer the caller had bound, so that the last pass can draw into it
        // instead of into an internal one.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, backupFbo);

        /* Backup original viewport */
        IntBuffer backupViewport = IntBuffer.allocate(4);
        // Saved so that the last pass also uses the caller's viewport. Intermediate passes use the
        // full output size starting at the origin.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, backupViewport);

        // Ping-pong chain: pass 0 reads the camera texture, and pass i reads the texture written
        // by pass i-1. Passes write to framebuffers[i%2], except the last, which writes to the
        // caller's target. Example with three passes: camera → fb0, tex0 → fb1, tex1 → caller.
        // Chains longer than one pass need the framebuffers that onOutputSizeChanged creates. The
        // last pass rebinds the saved framebuffer and viewport, so both end as the caller left
        // them.
        int size = filters.size();
        for (int i = 0; i < size; ++i) {
            int textureToRender = 0;
            if (i == 0) {
                textureToRender = textureId;
            } else {
                if (i % 2 == 1) {
                    textureToRender = frameTextures[0];
                } else {
                    textureToRender = frameTextures[1];
                }
            }

            int fbo = 0;
            int viewportPosX = 0;
            int viewportPosY = 0;
            int viewportWidth = outputWidth;
            int viewportHeight = outputHeight;
            if (i == size - 1) {
                fbo = backupFbo.get(0);
                viewportPosX = backupViewport.get(0);
                viewportPosY = backupViewport.get(1);
                viewportWidth = backupViewport.get(2);
                viewportHeight = backupViewport.get(3);
            } else {
                if (i % 2 == 0) {
                    fbo = framebuffers[0];
                } else {
                    fbo = framebuffers[1];
                }
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
            GLES20.glViewport(viewportPosX, viewportPosY, viewportWidth, viewportHeight);
            filters.get(i).onDraw(textureToRender, cubeBuffer, textureBuffer);
        }
    }

    /* (override) Initialize */
    @Override
    public void onInit() {
        // Sets up the base class first, then the overlay, every hand renderer, the fallback pass,
        // the markers and the skin smoothing filters. All of this must happen on the GL thread
        // before onDraw.
        super.onInit();

        int i;

        overlayRenderer.onInit();
        overlayRenderer.setMarkerWidth(50.0f);
        overlayRenderer.setMarkerHeight(50.0f);

        /* Initialize internal filters */
        for (i = 0; i < handCount; i++) {
            handRenderers[i].onInit();
        }
        fallbackFilter.onInit();

        redMarker.onInit();
        // Marker colors are given as 0 to 255 RGB components.
        redMarker.setColor(255, 0, 0);
        blueMarker.onInit();
        blueMarker.setColor(0, 0, 255);
        magentaMarkerA.onInit();
        magentaMarkerA.setColor(255, 0, 255);
        magentaMarkerB.onInit();
        magentaMarkerB.setColor(255, 0, 255);
        cyanMarkerA.onInit();
        cyanMarkerA.setColor(0, 255, 255);
        cyanMarkerB.onInit();
        cyanMarkerB.setColor(0, 255, 255);

        // The skin smoothing filters are set up through init(), not onInit().
        skinSmoothFilterA.init();
        skinSmoothFilterB.init();
    }

    /* (override) Update output size on demand */
    @Override
    public void onOutputSizeChanged(int newWidth, int newHeight) {
        // A repeated non-zero size returns early. Example: 1080x1920 requested twice changes
        // nothing the second time, while a 0x0 request always runs the full rebuild.
        int i;

        /* Ignore unchanged resolution */
        if (outputWidth == newWidth && outputHeight == newHeight &&
                newWidth != 0 && newHeight != 0) {
            return;
        }

        // Stores the new size first, because createFramebuffers reads it through getOutputWidth
        // and getOutputHeight.
        super.onOutputSizeChanged(newWidth, newHeight);
        Logger2.info(logTag, "onOutputSizeChanged(): " + newWidth + " x " + newHeight);

        /* Destroy and re-create framebuffers */
        destroyFramebuffers();
        createFramebuffers();

        /* Reset filter's output size */
        overlayRenderer.onOutputSizeChanged(newWidth, newHeight);

        /* Initialize render targets for all hand renderers */
        for (i = 0; i < handCount; i++) {
            // For each renderer, each scratch target parameter is reset, configured for the new
            // size with its format and count, and passed to the matching setter. The same six
            // objects are reused for every slot.
            handRenderers[i].onOutputSizeChanged(newWidth, newHeight);

            /* Reset filter parameters and produce new target */
            primaryTargetParams.reset();
            primaryTargetParams.configure(newWidth, newHeight,
                    HandRenderer.RenderTargetParams.TargetFormat.FORMAT_B, 3);

            /* Bind to filter */
            handRenderers[i].setPrimaryTarget(primaryTargetParams);

            /* Reset filter parameters and produce a secondary target */
            secondaryTargetParams.reset();
            secondaryTargetParams.configure(newWidth, newHeight,
                    HandRenderer.RenderTargetParams.TargetFormat.FORMAT_C, 3);
            handRenderers[i].setSecondaryTarget(secondaryTargetParams);

            // Reset filter parameters and produce internal textures
            this.aoTargetParams.reset();
            this.aoTargetParams.configure(newWidth, newHeight,
                    HandRenderer.RenderTargetParams.TargetFormat.FORMAT_A, 1);
            handRenderers[i].setAoTarget(this.aoTargetParams);

            // Reset filter parameters for color
            colorTargetParams.reset();
            colorTargetParams.configure(newWidth, newHeight,
                    HandRenderer.RenderTargetParams.TargetFormat.FORMAT_A, 1);
            handRenderers[i].setColorTarget(colorTargetParams);

            // Reset filter parameters for depth
            depthTargetParams.reset();
            depthTargetParams.configure(newWidth, newHeight,
                    HandRenderer.RenderTargetParams.TargetFormat.FORMAT_A, 1);
            handRenderers[i].setDepthTarget(depthTargetParams);

            // Reset filter parameters for normal
            normalTargetParams.reset();
            normalTargetParams.configure(newWidth, newHeight,
                    HandRenderer.RenderTargetParams.TargetFormat.FORMAT_A, 1);
            handRenderers[i].setNormalTarget(normalTargetParams);
        }
        /* Update output size for marker filters */
        redMarker.onOutputSizeChanged(newWidth, newHeight);
        blueMarker.onOutputSizeChanged(newWidth, newHeight);
        magentaMarkerA.onOutputSizeChanged(newWidth, newHeight);
        magentaMarkerB.onOutputSizeChanged(newWidth, newHeight);
        cyanMarkerA.onOutputSizeChanged(newWidth, newHeight);
        cyanMarkerB.onOutputSizeChanged(newWidth, newHeight);

        /* Update output size for skin smoothing filters */
        skinSmoothFilterA.onOutputSizeChanged(newWidth, newHeight);
        skinSmoothFilterB.onOutputSizeChanged(newWidth, newHeight);

        /* Update output size for fallback */
        fallbackFilter.onOutputSizeChanged(newWidth, newHeight);
    }

    /**
     * Clears overlayEnabled, so onDraw stops placing the overlay first in the chain.
     */
    public final void disableOverlay(boolean disable) {
        overlayEnabled = false;
    }

    /* Defines a texture from Bitmap entry */
    public static final class BitmapTextureEntry {
        /**
         * Set to null after upload in onDraw, so the pixels are not kept once the GL texture
         * exists.
         */
        Bitmap bitmap;
        /**
         * One of the TextureType constants, taken from the first model that used this image path.
         */
        int textureType;
        /**
         * Positions in the batch's primary model array, not in the caller's original list.
         */
        ArrayList<Integer> modelIndices = new ArrayList<Integer>();
        /**
         * Stays -1 until onDraw uploads the texture. Entries still at -1 are skipped when old
         * names are queued for deletion.
         */
        int glTextureId = -1;
        BitmapTextureEntry(Bitmap bmp, int newType) {
            this.bitmap = bmp;
            this.textureType = newType;
        }
    }

    /**
     * Pixel data for an image path ending in ".hdr". The caller's object is reused as the map
     * value and then filled with model pairs and a GL name.
     */
    public static class Live3DHDRTextureData {
        /**
         * Pairs of model index and TextureType role that will receive this texture once it is
         * uploaded.
         */
        ArrayList<ModelTextureUnit> model_index_and_texture_type_array = new ArrayList<ModelTextureUnit>();
        int texture_id = -1;
        public int width = 0;
        public int height = 0;
        public int stride = 0;
        public int texture_channel = 4;
        public boolean isHDR = false;
        public byte[] hdrBuffer = null;

        /**
         * The buffer is always sized at 4 bytes per pixel, which matches the RGBA upload in
         * onDraw, while stride uses bytes_per_pixel. Example: 256x128 with 4 bytes per pixel gives
         * stride 1024 and a buffer of 131072 bytes.
         */
        public void Allocate(int texture_width, int texture_height, int bytes_per_pixel) {
            width = texture_width;
            height = texture_height;
            stride = texture_width * bytes_per_pixel;
            isHDR = true;
            hdrBuffer = new byte[texture_width * texture_height << 2];
        }
    }
    /**
     * Plain int constants stored in BitmapTextureEntry.textureType and
     * ModelTextureUnit.textureType and compared with ==.
     */
    public final static class TextureType {
        protected TextureType() {}
        public final static int AMBIENT          = 1;
        public final static int DIFFUSE          = 2;
        public final static int SPECULAR         = 3;
        public final static int ENVIRONMENT      = 4;
        public final static int NORMAL_MAP       = 5;
        public final static int ORM              = 6;
    }

    /**
     * Records which model in a batch uses an HDR texture and in which role, so that onDraw can
     * pick the matching setter.
     */
    public final static class ModelTextureUnit {
        public int modelIndex;
        public int textureType;
        ModelTextureUnit(int model_index, int texture_type) {
            this.modelIndex = model_index;
            this.textureType = texture_type;
        }
    }

    /**
     * The last constant's ordinal equals the number of constants before it. It is also the default
     * component type in LiveWatchDigitalTimeComponentParameters.
     */
    public enum WatchObjectDigitalTimeComponentType {
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_SECOND_TENS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_SECOND_UNITS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_MINUTE_TENS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_MINUTE_UNITS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_HOUR_TENS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_HOUR_UNITS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_WEEK_DAY_ALPHABET,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_MONTH_ALPHABET,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_MONTH_TENS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_MONTH_UNITS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_DAY_TENS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_DAY_UNITS,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_AM_PM_ALPHABET,
        WATCH_OBJECT_DIGITAL_TIME_COMPONENT_COUNT
    }

    /**
     * As with the digital enum, the last constant's ordinal equals the number of constants before
     * it.
     */
    public enum WatchObjectTimeComponentType {
        WATCH_OBJECT_TIME_COMPONENT_SECOND,     ///< The second component.
        WATCH_OBJECT_TIME_COMPONENT_MINUTE,     ///< The minute component.
        WATCH_OBJECT_TIME_COMPONENT_HOUR,       ///< The hour component.
        WATCH_OBJECT_TIME_COMPONENT_DAY,
        WATCH_OBJECT_TIME_COMPONENT_COUNT
    }

    /**
     * An empty texture_image means the material uses no texture, and the IsUse*Texture checks
     * depend on that.
     */
    public static class LiveObject3DMaterialData {
        public float[] color = {0.0f, 0.0f, 0.0f};
        int texcoord_index = 0;
        float[] uv_offset = {0.0f, 0.0f};
        float uv_rotation = 0.0f;
        float[] uv_scale = {1.0f, 1.0f};
        public String texture_image = new String();

        LiveObject3DMaterialData() {}
        /**
         * Copies only the first three components. A null array or one shorter than three keeps the
         * zero color, and extra entries are ignored.
         */
        LiveObject3DMaterialData(float[] ic) {
            this();
            if (ic == null || ic.length < 3) {
                return;
            }
            for (int i = 0; i < 3; i++) {
                color[i] = ic[i];
            }
        }

        /**
         * texture_image starts as an empty string and must not be set to null, because its length
         * is read here.
         */
        private boolean IsUseTexture() {
            return texture_image.length() > 0;
        }
    }

    public static class LiveWatchTimeComponentParameters {
        public boolean is_time_component = false;
        public WatchObjectTimeComponentType component_type = WatchObjectTimeComponentType.WATCH_OBJECT_TIME_COMPONENT_SECOND;
        LiveWatchTimeComponentParameters() {}
    }

    public static class LiveWatchDigitalTimeComponentParameters {
        public boolean is_time_component = false;
        public WatchObjectDigitalTimeComponentType component_type = WatchObjectDigitalTimeComponentType.WATCH_OBJECT_DIGITAL_TIME_COMPONENT_COUNT;
        int time_system = -1;
        int text_count = 1;
        float[] text_offset_array = new float[52];
        LiveWatchDigitalTimeComponentParameters() {}
    }

    /**
     * Geometry and material data for one model. Each *_size field is the declared element count
     * that IsValid checks against the length of the matching array.
     */
    public static class LiveObject3DModel {
            int vertex_array_size = 0;
            int normal_array_size = 0;
            int texcoord_array_size = 0;
            int texcoord_1_array_size = 0;
            int tangent_array_size = 0;
            int index_array_size = 0;
            public float dissolve = 1.0f;
            public float[] transmission_filter = {1.0f, 1.0f, 1.0f};
            float metallic_factor = 1.0f;
            float normal_factor = 1.0f;
            float roughness_factor = 1.0f;
            float transmission_factor = 0.0f;
            public float environment_mode = 0.0f;
            public float environment_intensity = 1.0f;
            public float environment_tile_x = 1.0f;
            public float environment_tile_y = 1.0f;
            public float shadow_intensity = 0.0f;
            public float shadow_offset = 0.0f;
            public boolean isPBR = false;
            public float exposure = 0.0f;
            public float[] light_sources = new float[12 + 12 + 12];
            public float hori_orien = 0.0f;
            public float vert_orien = 0.0f;
            public boolean is_enable_mirror_hdr = false;
            public float fresnel_intensity = 1.0f;
            public boolean is_gem = false;
            public boolean is_small_gem = false;
            public float gem_center_x = 0.0f;
            public float gem_center_y = 0.0f;
            public float gem_center_z = 0.0f;
            public float gem_pos_scale_x = 0.0f;
            public float gem_pos_scale_y = 0.0f;
            public float gem_pos_scale_z = 0.0f;
            public float gem_pos_shift_x = 0.0f;
            public float gem_pos_shift_y = 0.0f;
            public float gem_pos_shift_z = 0.0f;
            public float gem_absorption = 0.0f;
            public int gem_bounces = 0;
            public float gem_color_x = 0.0f;
            public float gem_color_y = 0.0f;
            public float gem_color_z = 0.0f;
            public float gem_dispersion = 0.0f;
            public float gem_ior = 0.0f;
            public float bloom_scale = 0.0f;
            public float bloom_intensity = 0.0f;
            public boolean is_glass = false;
            public float nail_glitter = 0.0f;
            public int nail_type_id = -1;
            public float[] small_gem_rotation_mat = new float[9];
            public boolean is_referenced_small_gem = false;
            public int small_gem_id = -1;
            public int referencing_small_gem_id = -1;
            boolean is_gltf = false;
            /* Arrays of vertex data */
            public float[] vertex_array = null;
            public float[] normal_array = null;
            public float[] texcoord_array = null;
            public float[] texcoord_1_array = null;
            public float[] tangent_array = null;
            public int[] index_array = null;
            /* Materials of the model */
            public LiveObject3DMaterialData ambient_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveObject3DMaterialData diffuse_data = new LiveObject3DMaterialData(new float[] {1.0f, 1.0f, 1.0f});
            public LiveObject3DMaterialData specular_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveObject3DMaterialData environment_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveObject3DMaterialData normal_map_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveObject3DMaterialData orm_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveObject3DMaterialData trans_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveObject3DMaterialData opa_data = new LiveObject3DMaterialData(new float[] {0.0f, 0.0f, 0.0f});
            public LiveWatchTimeComponentParameters watch_time_component_parameter = new LiveWatchTimeComponentParameters();
            public LiveWatchDigitalTimeComponentParameters watch_digital_time_component_parameter = new LiveWatchDigitalTimeComponentParameters();

            /**
             * Sizes are counts of array elements: vertex_array holds three floats per vertex and
             * texcoord_array two per vertex, as SetTangentArray indexes them. The tangent array is
             * not allocated here; SetTangentArray creates it.
             */
            public void Allocate(int vs, int ns, int ts, int ts1, int is) {
                vertex_array_size = vs;
                normal_array_size = ns;
                texcoord_array_size = ts;
                texcoord_1_array_size = ts1;
                index_array_size = is;
                vertex_array = new float[vertex_array_size];
                normal_array = new float[normal_array_size];
                texcoord_array = new float[texcoord_array_size];
                texcoord_1_array = new float[texcoord_1_array_size];
                index_array = new int[index_array_size];

            }

            public boolean IsUseAmbientTexture() {
                return ambient_data.IsUseTexture();
            }

            public boolean IsUseDiffuseTexture() {
                return diffuse_data.IsUseTexture();
            }

            public boolean IsUseEnvironmentTexture() {
                return environment_data.IsUseTexture();
            }

            public boolean IsUseNormalMapTexture() {
                return normal_map_data.IsUseTexture();
            }

            public boolean IsUseOrmTexture() {
                return orm_data.IsUseTexture();
            }

            public boolean IsUseSpecularTexture() {
                return specular_data.IsUseTexture();
            }

            /**
             * A model counts as valid only if its vertex, normal, texcoord and index arrays are
             * non-null and every array, texcoord_1_array included, is at least its declared size.
             * texcoord_1_array is not null-checked before its length is read, so it must be
             * non-null; Allocate always creates it.
             */
            public boolean IsValid() {
                if (vertex_array == null) {
                    return false;
                }
                if (normal_array == null) {
                    return false;
                }
                if (texcoord_array == null) {
                    return false;
                }
                if (index_array == null) {
                    return false;
                }

                if (vertex_array.length < vertex_array_size) {
                    return false;
                }
                if (normal_array.length < normal_array_size) {
                    return false;
                }
                if (texcoord_array.length < texcoord_array_size) {
                    return false;
                }
                if (texcoord_1_array.length < texcoord_1_array_size) {
                    return false;
                }
                if (index_array.length < index_array_size) {
                    return false;
                }

                return true;
            }

            /* Assigns each triangle's normalized tangent to its three vertices */
            public void SetTangentArray() {
                if (vertex_array == null || texcoord_array == null || index_array == null) {
                    return;
                }
                if (vertex_array_size <= 0 || texcoord_array_size <= 0 || index_array_size <= 0){
                    return;
                }
                // The array is reused when the size already matches, so vertices that no triangle
                // references keep their previous values.
                if (vertex_array_size != tangent_array_size) {
                    tangent_array_size = vertex_array_size;
                    tangent_array = new float[tangent_array_size];
                }
            float[] tangent;
        for (int i = 0; i < index_array_size; i += 3) {
            int vert_index0 = index_array[i + 0];
            int vert_index1 = index_array[i + 1];
            int vert_index2 = index_array[i + 2];
            final float[] v1 = {vertex_array[vert_index0 * 3],
                    vertex_array[vert_index0 * 3 + 1],
                    vertex_array[vert_index0 * 3 + 2]};
            final float[] v2 = {vertex_array[vert_index1 * 3],
                    vertex_array[vert_index1 * 3 + 1],
                    vertex_array[vert_index1 * 3 + 2]};
            final float[] v3 = {vertex_array[vert_index2 * 3],
                    vertex_array[vert_index2 * 3 + 1],
                    vertex_array[vert_index2 * 3 + 2]};
            final float[] w1 = {texcoord_array[vert_index0 * 2],
                    texcoord_array[vert_index0 * 2 + 1]};
            final float[] w2 = {texcoord_array[vert_index1 * 2],
                    texcoord_array[vert_index1 * 2 + 1]};
            final float[] w3 = {texcoord_array[vert_index2 * 2],
                    texcoord_array[vert_index2 * 2 + 1]};

            // Stays at this value, unnormalized, when the triangle's UV mapping is degenerate and
            // det is too small to divide by.
            tangent = new float[] {100.0f, 100.0f, 100.0f};
            //compute tangent vector
            final float[] side0 = {v2[0] - v1[0], v2[1] - v1[1], v2[2] - v1[2]};
            final float[] side1 = {v3[0] - v1[0], v3[1] - v1[1], v3[2] - v1[2]};
            final float[] texSide0 = {w2[0] - w1[0], w2[1] - w1[1]};
            final float[] texSide1 = {w3[0] - w1[0], w3[1] - w1[1]};
            final float det = texSide0[0] * texSide1[1] - texSide1[0] * texSide0[1];
            // Tangents are computed only when |det| exceeds 1e-5, because a near-zero UV area
            // would blow up the coefficient.
            if (Math.abs(det) > 1e-5) {
                final float coeff = 1.0f / det;
                tangent[0] = coeff * (texSide1[1] * side0[0] - texSide0[1] * side1[0]);
                tangent[1] = coeff * (texSide1[1] * side0[1] - texSide0[1] * side1[1]);
                tangent[2] = coeff * (texSide1[1] * side0[2] - texSide0[1] * side1[2]);
                float magnitude =  (float) Math.sqrt( tangent[0] * tangent[0] +
                        tangent[1] * tangent[1] + tangent[2] * tangent[2] );
                // A zero-length tangent would divide by zero, so it is divided by 1 instead and
                // stays the zero vector.
                if (magnitude == 0) {
                    magnitude = 1.0f;
                }
                tangent[0] = tangent[0] / magnitude;
                tangent[1] = tangent[1] / magnitude;
                tangent[2] = tangent[2] / magnitude;
            }

            tangent_array[vert_index0 * 3] = tangent[0];
            tangent_array[vert_index0 * 3 + 1] = tangent[1];
            tangent_array[vert_index0 * 3 + 2] = tangent[2];
            tangent_array[vert_index1 * 3] = tangent[0];
            tangent_array[vert_index1 * 3 + 1] = tangent[1];
            tangent_array[vert_index1 * 3 + 2] = tangent[2];
            tangent_array[vert_index2 * 3] = tangent[0];
            tangent_array[vert_index2 * 3 + 1] = tangent[1];
            tangent_array[vert_index2 * 3 + 2] = tangent[2];

            }
        }
    }

    /**
     * Stored as an ordinal in NailPbrFinish.finish_type, so the constant order is part of the
     * stored value.
     */
    public enum NailFinishType {
        NailFinishCream,
        NailFinishJelly,
        NailFinishSheer,
        NailFinishMatte,
        NailFinishMetallic,
        NailFinishPearl,
        NailFinishTextured,
        NailFinishShimmerCoarse,
        NailFinishShimmerFine
    }

    /**
     * Stored as an ordinal in NailTipParameter.m_nail_tip_mode.
     */
    public enum NailTipMode {
        NAIL_TIP_DEFAULT,
        NAIL_TIP_CUSTOMIZED
    }
    /**
     * duplicate() copies the ByteBuffer reference and not its bytes, so the clone and the original
     * share pixel data.
     */
    public static class NailTipShape {
        public int width;
        public int height;
        public ByteBuffer buffer = null;
        public NailTipShape duplicate() {
            NailTipShape cloned = new NailTipShape();
            cloned.buffer = this.buffer;
            cloned.width = this.width;
            cloned.height = this.height;
            return cloned;
        }
    }
    /**
     * As in NailTipShape, duplicate() shares the same ByteBuffer with the original.
     */
    public static class NailArtImage {
        public int width;
        public int height;
        public ByteBuffer buffer = null;
        public NailArtImage duplicate() {
            NailArtImage cloned = new NailArtImage();
            cloned.buffer = this.buffer;
            cloned.width = this.width;
            cloned.height = this.height;
            return cloned;
        }
    }

    /* Defines additional properties for models made from hand metadata, e.g. nails */
    public static class HandARMetadata {
        /**
         * Holds int constants only. The protected constructor keeps it from being instantiated
         * outside its package.
         */
        public final static class DefaultIndex {
            protected DefaultIndex() {}
            public final static int DEFAULT = 0;
        }

        int camera_rotation;
        int frame_width = 0;               // Image width.
        int frame_height = 0;              // Image height.
        /**
         * Stored as a VtoResult ordinal.
         */
        public int detection_result = VtoResult.VTO_SUCCESS.ordinal();         // Detection result.
        HandARParameters hand_ar_parameters = new HandARParameters();
        boolean is_camera_front = false;   // True for the front camera.
        boolean is_for_editing = false;    // Is under editing mode?
        public boolean is_palm_detected = false;    // Is palm detected?
        /* Nails */
        int nail_env_map_height = 0;            // The height of each image of nail_env_maps
        int nail_env_map_width = 0;             // The width of each image of nail_env_maps
        ArrayList<PointF> nail_points = new ArrayList<>();
        int nail_segment_height = 0;          // The height of nail_light_mask and nail masks.
        int nail_segment_width = 0;           // The width of nail_light_mask and nail masks.
        /**
         * Each row stays null until AllocateBuffers gives it width*height*4 bytes.
         */
        byte[][] nail_env_maps = new byte[CLHandARFilter.nailCount][];              // The nail reflection env maps.
        byte[] nail_light_mask = null;
        byte[] nail_mask_first3 = null;           // Nail segmentation mask of the first three nails.
        byte[] nail_mask_last3 = null;             // Nail segmentation mask of the last three nails.
        float nail_texture_avg_luma = 0.0f;       // The average luminance of the nail texture.
        ArrayList<PointF> palm_points = new ArrayList<>();
        /* Ring */
        boolean is_ring_valid = false;
        int ring_finger_number = 0;
        /**
         * One block of 9 floats per ring object, giving ringCount*ringObjectCount = 25 blocks and
         * 225 floats in total.
         */
        float[] ring_camera_matrix = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount * 9];       // Camera matrix for camera
        float[] ring_normal_matrix = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount * 16];      // Normal matrix for shading normal directions
        float[] ring_transform_matrix = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount * 12];
        float[] wrist_trapezoid_matrix = new float[CLHandARFilter.nailCount * 9]; // 3 x 3
        WatchTimeComponentTransformMatrices[] watch_time_component_transform_matrix = new WatchTimeComponentTransformMatrices[CLHandARFilter.nailCount];
        ArrayList<PointF> ring_joints = new ArrayList<PointF>();
        ArrayList<PointF> ring_circles = new ArrayList<PointF>();
        float[] ring_pose_rotate = new float[3];
        float[] ring_visibility = new float[10] ;
        /**
         * Sized from ringCount by shifts: ringCount<<1 is 10, <<3 is 40 and <<2 is 20 floats.
         */
        float[] ring_visible_interval = new float[CLHandARFilter.ringCount << 1];
        float[] ring_visible_interval_boundary_point = new float[CLHandARFilter.ringCount << 3];
        float[] ring_visible_points = new float[CLHandARFilter.ringCount << 2];
        boolean is_ring_finger_palm_side;
        float[] ring_mount_occlude_distances;
        float[] ring_mount_occlude_left_distances;
        float[] ring_mount_occlude_right_distances;

        int[] ring_finger_occlude_type_list;
        /**
         * Indexed by ring index. updateMetadata reads it through ring_finger_render_order to
         * decide which rings are visible.
         */
        boolean[] is_ring_pose_valid;
        /**
         * Holds ring indices in drawing order. Only the first ring_finger_number entries are read.
         */
        int[] ring_finger_render_order;
        /* Wrist */
        public boolean is_wrist_valid = false;
        ArrayList<PointF> wrist_joint = new ArrayList<PointF>();
        ArrayList<PointF> wrist_circles = new ArrayList<PointF>();
        float[] wrist_direction = new float[3];
        float wrist_zoom_scale = 1.5f;

        /* Nail Polish */
        public int vto_mode = VtoMode.NailPolishVTOMode.ordinal();
        int nail_art_map_height = 0;     // The height of each image of nail_art_maps
        int nail_art_map_width = 0;      // The width of each image of nail_art_maps
        byte[][] nail_art_maps = new byte[CLHandARFilter.nailCount][];       // The UV maps that represent the nail arts
        int[] nail_valid = new int[CLHandARFilter.nailCount];
        int[] nail_base_skin_color = new int[CLHandARFilter.nailCount * 3]; // An RGB base skin color for each nail.
        float[] nail_art_transform_matrix = new float[CLHandARFilter.nailCount * 12];
        float[] nail_art_normal_matrix = new float[CLHandARFilter.nailCount << 4];     // A 4 x 4 normal matrix for each nail
        /* Nail Tips */
        byte[] hand_mask = null;
        int hand_mask_width = 0;
        int hand_mask_height = 0;
        boolean is_worse_mask = false;

        /* Shadow */
        int hand_roi_x = 0;	     // The x,y,width,height of the hand ROI in the frame
        int hand_roi_y = 0;
        int hand_roi_width = 0;
        int hand_roi_height = 0;
        float ring_shift_y_for_shadow = 0.0f;
        int ring_shadow_smooth_half_kernel = 0;
        float shadow_shift_y_2d = 0.0f;

        /* Ring */
        int ring_object_number = 1;   // The number of ring objects.
        /**
         * One object count per ring, sized from the outer class's ringCount.
         */
        int[] ring_object_number_list = new int[ringCount];
        float min_luma_for_hand = 0.0f;
        float max_luma_for_hand = 0.0f;
        float enable_adjusting_color = 0.0f;
        float[] luma_ratio_for_hand = new float[4];
        float[] color_ratio_for_hand = new float[12];
        float[] occluder_transform_matrix = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount * 12];
        float[] occluder_normal_matrix = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount * 16];
        float[] occluder_paper_equation_factors = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount * 4];
        byte[] brdf_lut = null;   // 4 bytes per pixel
        int brdf_lut_width = 0;
        int brdf_lut_height = 0;
        boolean is_nail_art_changed = false;
        boolean is_nail_tip_changed = false;
        float[] bloom_temporal_shift = new float[ringCount << 1];
        float[] bloom_iir_strength = new float[ringCount];
        /* Nails */
        public NailRect[] nail_rect_array;

        /* Construction */
        public HandARMetadata() {
            // These arrays are sized from the static counts at the moment of construction.
            is_ring_finger_palm_side = false;
            is_ring_pose_valid = new boolean[CLHandARFilter.ringCount];
            ring_finger_render_order = new int[CLHandARFilter.ringCount];
            ring_finger_occlude_type_list = new int[CLHandARFilter.ringCount];
            ring_mount_occlude_distances = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount];
            ring_mount_occlude_left_distances = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount];
            ring_mount_occlude_right_distances = new float[CLHandARFilter.ringCount * CLHandARFilter.ringObjectCount];

            // Always exactly five rectangles, however nailCount is set.
            this.nail_rect_array = new NailRect[]{
                    new NailRect(), new NailRect(),
                    new NailRect(), new NailRect(),
                    new NailRect()};
            // One set of watch matrices per nailCount slot.
            for (int i = 0; i < CLHandARFilter.nailCount; i++) {
                watch_time_component_transform_matrix[i] = new WatchTimeComponentTransformMatrices();
            }
        }

        /**
         * Returns 1.5 unless the field has been changed.
         */
        public float GetWristZoomScale() {
            return wrist_zoom_scale;}
        /**
         * Producers store these ordinals in vto_mode and NailPbrFinish.vtoMode, so the constant
         * order must stay the same.
         */
        public static enum VtoMode {
            RingVTOMode,
            WristVTOMode,
            NailPolishVTOMode,
            NailTipVTOMode,
            StackingVTOMode
        }
        /**
         * Stored as an ordinal in detection_result, where 0 (VTO_SUCCESS) is the default.
         */
        public static enum VtoResult {
            VTO_SUCCESS,
            VTO_FAIL_HAND_TOO_CLOSE,
            VTO_FAIL_HAND_NO_NAILS,
            VTO_FAIL_NAILS_TOO_FEW,
            VTO_FAIL_HAND_TOO_FAR,
            VTO_FAIL_HAND_POSE_NOT_GOOD,
            VTO_FAIL_NO_HAND,
        }
        /**
         * Reallocates only when the size changes, at 4 bytes per pixel, which drops the previous
         * contents. Example: 64x64 gives 16384 bytes. Calling again with the same size keeps the
         * existing array.
         */
        public void AllocateBrdfLutBuffers(int width, int height){
            if (this.brdf_lut_width == width &&
                    this.brdf_lut_height == height) {
                return;
            }
            this.brdf_lut_width = width;
            this.brdf_lut_height = height;
            this.brdf_lut = new byte[width * height << 2];
        }
        /**
         * Checks three groups of buffers separately, and each is reallocated only when its own
         * size changes. Example: env maps at 128x128 give five arrays of 65536 bytes. The light
         * mask uses 1 byte per pixel and the two nail masks use 4.
         */
        public void AllocateBuffers(int nail_env_map_width, int nail_env_map_height,
                                    int nail_segment_width, int nail_segment_height,
                                    int nail_art_map_width, int nail_art_map_height) {
            if (this.nail_env_map_width != nail_env_map_width ||
                    this.nail_env_map_height != nail_env_map_height) {
                this.nail_env_map_width = nail_env_map_width;
                this.nail_env_map_height = nail_env_map_height;
                for (int i = 0; i < 5; ++i) {
                    this.nail_env_maps[i] = new byte[nail_env_map_width * nail_env_map_height << 2];
                }
            }

            if (this.nail_art_map_width != nail_art_map_width ||
                    this.nail_art_map_height != nail_art_map_height) {
                this.nail_art_map_width = nail_art_map_width;
                this.nail_art_map_height = nail_art_map_height;
                for (int i = 0; i < 5; ++i) {
                        this.nail_art_maps[i] = new byte[nail_art_map_width * nail_art_map_height << 2];
                }
            }

            if (this.nail_segment_width != nail_segment_width ||
                    this.nail_segment_height != nail_segment_height) {
                this.nail_segment_width = nail_segment_width;
                this.nail_segment_height = nail_segment_height;
                this.nail_light_mask = new byte[nail_segment_width * nail_segment_height];
                this.nail_mask_first3 = new byte[nail_segment_width * nail_segment_height << 2];
                this.nail_mask_last3 = new byte[nail_segment_width * nail_segment_height << 2];
            }
        }

        /**
         * Reallocates at 1 byte per pixel only when the size changes.
         */
        public void AllocateHandMaskBuffers( int mask_width, int mask_height) {
            if (this.hand_mask_width == mask_width &&
                    this.hand_mask_height == mask_height) {
                return;
            }
            this.hand_mask_width = mask_width;
            this.hand_mask_height = mask_height;
            hand_mask = new byte[mask_width * mask_height];
        }

    }

    /**
     * Per-nail finish, tip and art settings. Every array has nailCount entries that are filled
     * when the object is constructed.
     */
    public static class HandARParameters {
        public NailFinish[] nail_finish = new NailFinish[nailCount];
        public NailPbrFinish[] nail_pbr_finish = new NailPbrFinish[nailCount];
        public NailTipParameter[] nail_tip_parameter = new NailTipParameter[nailCount];
        public NailArtImage[] nail_art_images = new NailArtImage[nailCount];
        public NailTipShape[] nail_tip_shapes = new NailTipShape[nailCount];
        public int skin_smooth_intensity = 0;
        public int skin_smooth_color_intensity = 0;
        public boolean is_replace_user_polish = false;
        public boolean is_pbr = false;
        public String lookGuid;
        public boolean[] is_nail_art_image_changed = new boolean[5];
        public boolean[] is_nail_tip_shape_changed = new boolean[5];

        public HandARParameters() {
            for (int i = 0; i < CLHandARFilter.nailCount; i++) {
                nail_finish[i] = new NailFinish();
                nail_pbr_finish[i] = new NailPbrFinish();
                nail_tip_parameter[i] = new NailTipParameter();
                nail_art_images[i] = new NailArtImage();
                nail_tip_shapes[i] = new NailTipShape();
                is_nail_art_image_changed[i] = false;
                is_nail_tip_shape_changed[i] = false;
            }
        }

        /**
         * Copies the PBR finishes, tip parameters, art images, tip shapes, skin smoothing values,
         * the is_pbr flag and the change flags. nail_finish entries and lookGuid keep the new
         * instance's defaults. The images and shapes share their ByteBuffers with the original.
         */
        public HandARParameters duplicate() {
            HandARParameters cloned = new HandARParameters();
            for (int i = 0; i < cloned.nail_pbr_finish.length; i++) {
                cloned.nail_pbr_finish[i] = this.nail_pbr_finish[i].duplicate();
            }
            for (int i = 0; i < cloned.nail_tip_parameter.length; i++) {
                cloned.nail_tip_parameter[i] = this.nail_tip_parameter[i].duplicate();
            }
            cloned.skin_smooth_intensity = this.skin_smooth_intensity;
            cloned.skin_smooth_color_intensity = this.skin_smooth_color_intensity;
            cloned.is_replace_user_polish = this.is_replace_user_polish;
            cloned.is_pbr = this.is_pbr;
            // Both flag arrays have the same fixed length of five, so copying by the source length
            // fills the target exactly.
            System.arraycopy(this.is_nail_art_image_changed, 0, cloned.is_nail_art_image_changed, 0,
                    this.is_nail_art_image_changed.length);
            System.arraycopy(this.is_nail_tip_shape_changed, 0, cloned.is_nail_tip_shape_changed, 0,
                    this.is_nail_tip_shape_changed.length);
            for (int i = 0; i < cloned.nail_art_images.length; i++) {
                cloned.nail_art_images[i] = this.nail_art_images[i].duplicate();
            }
            for (int i = 0; i < cloned.nail_tip_shapes.length; i++) {
                cloned.nail_tip_shapes[i] = this.nail_tip_shapes[i].duplicate();
            }
            return cloned;
        }

    }

    /* Integer rectangle of a nail */
    public static class NailRect {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        /**
         * Converts the integer edges unchanged into Android's Rect and RectF.
         */
        public Rect toAndroidRect() {
            return new Rect(left, top, right, bottom);
        }

        public RectF toAndroidRectF() {
            return new RectF(left, top, right, bottom);
        }
    }

    public static class NailFinish {
        public int[] color = {0, 0, 0};
        public int diffuse = 0;
        public int light_intensity = 0;
        public int roughness = 0;
        public int transparency = 0;
        public boolean is_nail_art = false;
        public boolean is_enabled = false;

    }
    public static class NailPbrFinish {
        public int[] color = {0, 0, 0};
        public int finish_type = NailFinishType.NailFinishCream.ordinal();
        public int roughness = 0;
        public int transparency = 0;
        public int reflection = 0;
        public int contrast = 0;
        public int texture_granularity = 50;
        public int glitter_opacity = 100;
        public int shimmer_granularity = 50;
        public boolean is_enabled = false;
        public boolean is_nail_art = false;
        public String skuGuid;
        public String skuItemGuid;
        public String paletteGuid;
        public String wearingStyleGuid;
        public Object payload;
        public String nailArtPath;
        public String nailTipPath;
        public HandARMetadata.VtoMode vtoMode = HandARMetadata.VtoMode.NailPolishVTOMode;
        public NailPbrFinish() {
            this.is_enabled = false;
        }
        /**
         * color is copied by value, while strings and payload are shared by reference.
         */
        public NailPbrFinish duplicate() {
            NailPbrFinish cloned = new NailPbrFinish();
            System.arraycopy(this.color, 0, cloned.color, 0, cloned.color.length);
            cloned.finish_type = this.finish_type;
            cloned.roughness = this.roughness;
            cloned.transparency = this.transparency;
            cloned.reflection = this.reflection;
            cloned.contrast = this.contrast;
            cloned.texture_granularity = this.texture_granularity;
            cloned.glitter_opacity = this.glitter_opacity;
            cloned.shimmer_granularity = this.shimmer_granularity;
            cloned.is_enabled = this.is_enabled;
            cloned.is_nail_art = this.is_nail_art;
            cloned.skuGuid = this.skuGuid;
            cloned.skuItemGuid = this.skuItemGuid;
            cloned.paletteGuid = this.paletteGuid;
            cloned.wearingStyleGuid = this.wearingStyleGuid;
            cloned.payload = this.payload;
            cloned.nailArtPath = this.nailArtPath;
            cloned.nailTipPath = this.nailTipPath;
            cloned.vtoMode = this.vtoMode;
            return cloned;
        }

    }

    public static class NailTipParameter {
            public float m_aspect_ratio = 1.5f;
            public float m_aspect_ratio_adjuster = 1.0f;
            public int m_nail_tip_mode = NailTipMode.NAIL_TIP_DEFAULT.ordinal();
            /**
             * Copies all three fields by value.
             */
            public NailTipParameter duplicate() {
                NailTipParameter cloned = new NailTipParameter();
                cloned.m_aspect_ratio = this.m_aspect_ratio;
                cloned.m_aspect_ratio_adjuster = this.m_aspect_ratio_adjuster;
                cloned.m_nail_tip_mode = this.m_nail_tip_mode;
                return cloned;
            }
    }

    /**
     * Holds transform and normal arrays of 16 floats each for the second, minute, hour and day
     * components. HandARMetadata keeps one instance per nailCount slot.
     */
    public static class WatchTimeComponentTransformMatrices {
        float[] second_transform_matrix = new float[16];
        float[] second_normal_matrix = new float[16];
        float[] minute_transform_matrix = new float[16];
        float[] minute_normal_matrix = new float[16];
        float[] hour_transform_matrix = new float[16];
        float[] hour_normal_matrix = new float[16];
        float[] day_transform_matrix = new float[16];
        float[] day_normal_matrix = new float[16];
    }
}

package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import analytics.TryoutEvent;
import app.analytics.CreateFunctionalityEvent;
import com.renvivel.perfectlib.internal.ModuleConfig;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * The class to apply VTO on ring.<br>
 * <br>
 * Sample code
 * <pre>
 * <code>
 * // make a variable here
 * RingVtoApplier ringVtoApplier;
 *
 * RingVtoApplier.create(
 *              new RingVtoApplier.CreateCallback() {
 *                  @Override
 *                  public void onSuccess(final RingVtoApplier ringVtoApplier) {
 *                      // here to handle the ringVtoApplier
 *                      // the variable here is for the purpose that we might use this ringVtoApplier in other methods (like apply() methods)
 *                  }
 *
 *                  @Override
 *                  public void onFailure(final Throwable throwable) {
 *                      // when failed to create, here to handle the error
 *                  }
 *              }
 *      );
 * </code>
 * </pre>
 */
@Keep
@KeepPublicClassMembers
public abstract class RingVtoApplier {
    RingVtoApplier() {
    }

    /**
     * Only HandCam and PhotoHandAr targets are accepted, each gated by its own license flag. When
     * hand AR is off, every target gets IllegalArgumentException.
     */
    static RingVtoApplierBase createApplier(final HandApplierTarget target) throws Exception {
        if (ModuleConfig.SUPPORT_HAND) {
            if (target instanceof HandCam) {
                if (!PerfectLib.handFunctionalities.ringLiveEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                final HandCam handCam = (HandCam) target;
                // Ring functionality is enabled on the camera before the applier is built, and the
                // hook is set on the camera afterwards so it points at the finished applier.
                handCam.applyFunctionality(Functionality.RING);
                final HandRenderTask applier = new HandRenderTask("RingVtoApplierHandCam", handCam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, handCam);
                handCam.pictureListener = PictureTakenAdapter.create(applier);
                return applier;
            }
            if (target instanceof PhotoHandAr) {
                if (!PerfectLib.handFunctionalities.ringPhotoEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                final PhotoHandAr photoHandAr = (PhotoHandAr) target;
                // The photo path sets no applier hook, unlike the camera path.
                photoHandAr.setFunctionality(Functionality.RING);
                return new PhotoRenderTask("RingVtoApplierPhotoHandAr", photoHandAr.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, photoHandAr);
            }
        }
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    /**
     * Creates a new RingVtoApplier instance from a given input.
     * @param handApplierTarget {@link HandApplierTarget}
     * @param createCallback {@link CreateCallback}
     */
    public static void create(final HandApplierTarget handApplierTarget, final CreateCallback createCallback) {
        // Both arguments are checked before any background work starts, so a null fails on the
        // caller's thread.
        Objects.requireNonNull(handApplierTarget, "handApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");

        // Creation runs on a scheduler from SchedulerFactory and the callbacks are switched to the
        // main thread, so onSuccess and onFailure always run on the main thread.
        Single.fromCallable(RingCallable.create(handApplierTarget))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(RingVtoFinishAction.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(
                        RingVtoCreateConsumer.create(createCallback),
                        CreateFailureConsumer2.create(createCallback)));
    }

    static void applyRingDefaults() throws Exception {
        new CreateFunctionalityEvent(CreateFunctionalityEvent.Functionality.RING).send();
    }

    /**
     * Layers are grouped by ring position and sent to the target's processor one by one. Returns
     * the future of the last submitted layer, or null when the list is empty or the target is
     * neither HandCam nor PhotoHandAr.
     */
    static ListenableFuture<Bitmap> applyEffects(final HandApplierTarget target, final List<BitmapLayer> bitmapLayers) {
        ListenableFuture<Bitmap> processTask = null;
        int getIndex = 0;
        final Map<RingPosition, List<BitmapLayer>> ringPositionListMap = new HashMap<>();
        List<BitmapLayer> bitmapLayerList;
        // The per-position order of layers follows the input order; i below is the index within
        // one position's group.
        for (final BitmapLayer bitmapLayer : bitmapLayers) {
            if (ringPositionListMap.containsKey(bitmapLayer.position)) {
                bitmapLayerList = ringPositionListMap.get(bitmapLayer.position);
            } else {
                bitmapLayerList = new ArrayList<>();
            }
            bitmapLayerList.add(bitmapLayer);
            ringPositionListMap.put(bitmapLayer.position, bitmapLayerList);
        }
        Set<RingPosition> ringPositions = ringPositionListMap.keySet();
        // All position names are gathered before any layer is sent, so every processor call gets
        // the full set of positions used in this batch.
        final String[] ringPositionStrings = new String[ringPositions.size()];
        int ringPositionsIndex = 0;
        for (RingPosition r : ringPositions) {
            ringPositionStrings[ringPositionsIndex++] = RingFingers.Lookup.toName(r);
        }
        // This walks the same key set a second time without changing the map, so the order matches
        // the name array built above.
        for (RingPosition r : ringPositions) {
            bitmapLayerList = ringPositionListMap.get(r);
            for (int i = 0; i < bitmapLayerList.size(); i++) {
                final BitmapLayer layer = bitmapLayerList.get(i);
                final int fingerIndex = RingFingers.Lookup.indexOf(layer.position);
                if (target instanceof HandCam) {
                    final HandCam handCam = (HandCam) target;
                    final Runnable ringOccluderRunnable = handCam.createRingOccluderRunnable(layer.imagePath, i, fingerIndex);

                    // getIndex counts layers across all positions, so only the very last layer
                    // overall is flagged final. Example: with 3 layers, the flag is true only when
                    // getIndex is 2.
                    final boolean finalEffectOfBatch = (getIndex == bitmapLayers.size() - 1);
                    // Total and index are per position group. Example: two layers on the middle
                    // finger report totals of 2 with indexes 0 and 1.
                    final int totalCountOfBatch = bitmapLayerList.size();
                    final int finalIndexOfBatch = i;
                    processTask = handCam.processor.applyRingAsync(ringOccluderRunnable, finalIndexOfBatch, totalCountOfBatch, finalEffectOfBatch, layer.offsetX, layer.offsetY, layer.angle, layer.position, ringPositionStrings);
                } else if (target instanceof PhotoHandAr) {
                    final PhotoHandAr photoHandAr = (PhotoHandAr) target;
                    final Runnable runnable = photoHandAr.createRingOccluderTask(layer.imagePath, i, fingerIndex);

                    final boolean finalEffectOfBatch = (getIndex == bitmapLayers.size() - 1);
                    final int totalCountOfBatch = bitmapLayerList.size();
                    final int finalIndexOfBatch = i;
                    processTask = photoHandAr.processor.applyRingFrame(runnable, finalIndexOfBatch, totalCountOfBatch, finalEffectOfBatch, layer.offsetX, layer.offsetY, layer.angle, layer.position, ringPositionStrings);
                }
                // This is incremented for every layer, even when the target type matches neither
                // branch, so the final flag stays tied to the input size.
                ++getIndex;
            }
        }
        return processTask;
    }

    /**
     * Applies VTO by VTO settings.<br>
     * Returns a Cancelable which can be used for cancel the applying.
     */
    public abstract Cancelable apply(final List<VtoSetting> vtoSettings, final ApplyCallback applyCallback);

    /**
     * Applies VTO by effect IDs.
     */
    public abstract void applyEffectIds(final List<EffectId> effectIds, final ApplyCallback callback);

    /**
     * Removes all VTO effects and render original image without VTO effects.
     */
    public abstract void clearAllEffects(final ApplyCallback applyCallback);

    /**
     * Returns effect IDs which are applied.
     */
    public abstract void getEffectIds(final EffectIdCallback effectIdCallback);

    /**
     * Returns product IDs which are applied.
     */
    public abstract void getProductIds(final ProductIdCallback productIdCallback);

    /**
     * The callback to notify the success/failure of creating {@link RingVtoApplier}.
     */
    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        /**
         * Notifies a new {@link RingVtoApplier} has been created.
         */
        void onSuccess(RingVtoApplier ringVtoApplier);

        /**
         * Notifies the creating action failed.
         */
        void onFailure(Throwable throwable);
    }

    /**
     * The callback to notify the success/failure of applying VTO on bitmap.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback extends EffectApplier.ApplyCallback {

        /**
         * No-op implementation of {@link ApplyCallback}.
         */
        ApplyCallback NOP = new NoOpRingApplyCallback();

        /**
         * Notifies results of applying ring. Returns the image with VTO effects.
         */
        @Override
        void onSuccess(Bitmap bitmap);

        /**
         * Notifies the applying action failed.
         */
        @Override
        void onFailure(Throwable throwable);
    }

    /**
     * The callback to notify the success/failure of getting effect IDs which are applied.
     */
    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback extends EffectApplier.EffectIdsCallback {
        /**
         * Notifies effect IDs succeeded.
         * @param effectIds returned effect IDs
         */
        @Override
        void onSuccess(List<EffectId> effectIds);

        /**
         * Notifies getting effect IDs failed.
         */
        @Override
        void onFailure(Throwable throwable);
    }

    /**
     * The callback to notify the success/failure of getting product IDs which are applied.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback extends EffectApplier.ProductIdsCallback {

        /**
         * Notifies product IDs succeeded.
         * @param productIds product IDs
         */
        @Override
        void onSuccess(List<ProductId> productIds);

        /**
         * Notifies getting product IDs failed.
         */
        @Override
        void onFailure(Throwable throwable);
    }
}

/*
 * Defines the public bracelet try-on applier and the static code that builds one for a hand
 * target. create checks its arguments, runs a callable built for the target on the io scheduler,
 * and reports the outcome to a CreateCallback on the Android main thread. createApplier checks a
 * license flag, picks a HandCam or PhotoHandAr implementation and switches that target to the
 * bracelet functionality. applyEffectList sends bitmap layers one at a time to the target's
 * processor. The nested interfaces narrow the generic EffectApplier callbacks for bracelet use.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.List;
import java.util.Objects;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import analytics.TryoutEvent;
import app.analytics.CreateFunctionalityEvent;
import com.renvivel.perfectlib.internal.ModuleConfig;
import com.google.common.util.concurrent.ListenableFuture;

@Keep
@KeepPublicClassMembers
public abstract class BraceletVtoApplier {
    public abstract Cancelable apply(List<VtoSetting> list, ApplyCallback applyCallback);

    public abstract void applyEffectIds(List<EffectId> list, ApplyCallback applyCallback);

    public abstract void clearAllEffects(ApplyCallback applyCallback);

    public abstract void getEffectIds(EffectIdCallback effectIdCallback);

    public abstract void getProductIds(ProductIdCallback productIdCallback);

    /**
     * Package-private, so only classes in this package can extend the applier.
     */
    BraceletVtoApplier() {
    }

    static AbstractBraceletVtoApplier createApplier(HandApplierTarget handApplierTarget) throws Exception {
        // When SUPPORT_HAND is false neither branch runs, and every target, including a valid
        // HandCam, falls through to the IllegalArgumentException below.
        if (ModuleConfig.SUPPORT_HAND) {
            if (handApplierTarget instanceof HandCam) {
                // The license is checked before the camera is touched, so an unlicensed call
                // throws without changing the HandCam's functionality or picture listener.
                if (!PerfectLib.handFunctionalities.braceletLiveEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam handCam = (HandCam) handApplierTarget;
                handCam.applyFunctionality(Functionality.BRACELET);
                HandCamVtoApplier applier = new HandCamVtoApplier("BraceletVtoApplierHandCam",
                        handCam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, handCam);
                // The HandCam's picture listener is bound to this new applier, so a later
                // createApplier on the same HandCam replaces it.
                handCam.pictureListener = PictureTakenListenerImpl.create(applier);
                return applier;
            }
            if (handApplierTarget instanceof PhotoHandAr) {
                if (!PerfectLib.handFunctionalities.braceletPhotoEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr photoHandAr = (PhotoHandAr) handApplierTarget;
                photoHandAr.setFunctionality(Functionality.BRACELET);
                return new PhotoHandArVtoApplier("BraceletVtoApplierPhotoHandAr", photoHandAr.disposables,
                        TryoutEvent.TryoutPage.PHOTO_EDITING, photoHandAr);
            }
        }
        // Also reached for a null target or any HandApplierTarget that is neither a HandCam nor a
        // PhotoHandAr.
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    static ListenableFuture<Bitmap> applyEffectList(HandApplierTarget handApplierTarget,
            List<BitmapLayer> list) {
        boolean isWatch;
        ListenableFuture<Bitmap> listenableFuture = null;
        // Layers are sent in list order, each with its index and the total count; a layer is a
        // watch only when its effect is WATCH. For three layers the processor is called with
        // indices 0, 1 and 2 of 3, and only the future from index 2 is returned. An empty list, or
        // a target of another type, returns null.
        for (int i = 0; i < list.size(); i++) {
            BitmapLayer bitmapLayer = list.get(i);
            if (bitmapLayer.effect == PerfectEffect.WATCH) {
                isWatch = true;
            } else {
                isWatch = false;
            }
            if (handApplierTarget instanceof HandCam) {
                HandCam handCam = (HandCam) handApplierTarget;
                listenableFuture = handCam.processor.applyWristAsync(handCam.createWristOccluderRunnable(bitmapLayer.occluderInfo, isWatch, i, 5), i, list.size(), isWatch, bitmapLayer.settings, bitmapLayer.extraSettings);
            } else if (handApplierTarget instanceof PhotoHandAr) {
                PhotoHandAr photoHandAr = (PhotoHandAr) handApplierTarget;
                listenableFuture = photoHandAr.processor.applyFingerFrame(photoHandAr.createWristOccluderTask(bitmapLayer.occluderInfo, isWatch, i, 5), i, list.size(), isWatch, bitmapLayer.settings, bitmapLayer.extraSettings);
            }
        }
        return listenableFuture;
    }

    static void prepareBracelet() throws Exception {
        // Sends only the bracelet analytics event; no applier state is set up here.
        new CreateFunctionalityEvent(CreateFunctionalityEvent.Functionality.BRACELET).send();
    }

    public static void create(HandApplierTarget handApplierTarget, CreateCallback createCallback) {
        Objects.requireNonNull(handApplierTarget, "handApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");
        // The callable and the doOnSuccess consumer both run on an io thread because doOnSuccess
        // comes before observeOn; only the callback consumers run on the main thread. An exception
        // from the callable or from doOnSuccess reaches CreateFailureConsumer7. The returned
        // disposable is not kept, so the creation cannot be cancelled here.
        Single.fromCallable(BraceletCallable.create(handApplierTarget)).subscribeOn(Schedulers.io()).doOnSuccess(BraceletCompleteConsumer.getInstance()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver<>(CreateSuccessConsumer3.create(createCallback), CreateFailureConsumer7.create(createCallback)));
    }

    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback extends EffectApplier.ApplyCallback {
        /**
         * Interface fields are implicitly static and final, so every use shares this one instance.
         */
        public static final ApplyCallback NOP = new EmptyBraceletApplyCallback();

        @Override
        void onFailure(Throwable throwable);

        @Override
        void onSuccess(Bitmap bitmap);
    }

    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        void onFailure(Throwable throwable);

        void onSuccess(BraceletVtoApplier braceletVtoApplier);
    }

    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback extends EffectApplier.EffectIdsCallback {
        @Override
        void onFailure(Throwable throwable);

        @Override
        void onSuccess(List<EffectId> list);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback extends EffectApplier.ProductIdsCallback {
        @Override
        void onFailure(Throwable throwable);

        @Override
        void onSuccess(List<ProductId> list);
    }
}

/*
 * Public entry point that builds a watch try-on applier for a hand target. create runs a callable
 * made from the target on the io thread, runs a success side step there, and reports the applier
 * or the error to the CreateCallback on the main thread. createApplier chooses a live-camera or a
 * photo implementation by target type, checks that mode's own license flag, and only then switches
 * the target to watch mode. The nested callback interfaces narrow the generic EffectApplier
 * callbacks to this applier's types.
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

@KeepPublicClassMembers
@Keep
public abstract class TalvaLinApplier {

    public abstract void applyEffectIds(final List<EffectId> effectIds, final ApplyCallback callback);

    public abstract Cancelable apply(final List<VtoSetting> settings, final ApplyCallback callback);

    public abstract void clearAllEffects(final ApplyCallback callback);

    public abstract void getEffectIds(final EffectIdCallback callback);

    public abstract void getProductIds(final ProductIdCallback callback);

    /**
     * Both arguments are checked at once on the caller's thread. Any later failure reaches
     * callback.onFailure on the main thread and is never thrown from here.
     */
    public static void create(HandApplierTarget target, final CreateCallback callback) {
        Objects.requireNonNull(target, "handApplierTarget can't be null");
        Objects.requireNonNull(callback, "createCallback can't be null");
        
        // doOnSuccess runs before observeOn, so the success side step stays on the io thread and
        // only the callbacks switch to the main thread.
        Single.fromCallable(TalvaLinApplierCallable.create(target))
        .subscribeOn(Schedulers.io())
        .doOnSuccess(TalvaLinConsumer.get())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ConsumerSingleObserver<TalvaLinApplier>(WatchCreateConsumer.create(callback),
                FailureConsumer.create(callback)));
    }

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    TalvaLinApplier() {}

    /**
     * The license check comes before any change to the target, so a rejected call leaves the
     * target's functionality and listener unchanged.
     */
    static TalvaLinApplierBase createApplier(HandApplierTarget target) throws Exception {
        if (ModuleConfig.SUPPORT_HAND) {
            if (target instanceof HandCam) {
                if (!PerfectLib.handFunctionalities.watchLiveEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam cam = (HandCam) target;
                cam.applyFunctionality(Functionality.WATCH);
                HandCamBitmapSource applier = new HandCamBitmapSource("TalvaLinApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
                // Replaces the camera's picture listener so that taken pictures are forwarded to
                // the new applier. The applier also shares the camera's disposables.
                cam.pictureListener = PictureTakenForwarder.create(applier);
                return applier;
            }
            if (target instanceof PhotoHandAr) {
                if (!PerfectLib.handFunctionalities.watchPhotoEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr ar = (PhotoHandAr) target;
                ar.setFunctionality(Functionality.WATCH);
                return new PhotoHandVtoTask("TalvaLinApplierPhotoHandAr", ar.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
            }
        }
        // Also thrown for every target when ModuleConfig.SUPPORT_HAND is false.
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    /**
     * Sends a single creation event that records the watch functionality for analytics.
     */
    static void initWatchLibrary() throws Exception {
        new CreateFunctionalityEvent(CreateFunctionalityEvent.Functionality.WATCH).send();
    }

    @KeepPublicClassMembers
    @Keep
    public interface ApplyCallback extends EffectApplier.ApplyCallback {

        /**
         * Shared callback that callers can pass when they do not need apply results.
         */
        ApplyCallback NOP = new NoOpWatchCallback();

        @Override
        public void onFailure(final Throwable throwable);

        @Override
        public void onSuccess(final Bitmap bitmap);
    }

    @KeepPublicClassMembers
    @Keep
    public interface CreateCallback {

        public void onFailure(final Throwable throwable);

        public void onSuccess(final TalvaLinApplier talvaLinApplier);
    }

    @KeepPublicClassMembers
    @Keep
    public interface EffectIdCallback extends EffectApplier.EffectIdsCallback {

        @Override
        public void onFailure(final Throwable throwable);

        @Override
        public void onSuccess(final List<EffectId> effectIds);
    }

    @KeepPublicClassMembers
    @Keep
    public interface ProductIdCallback extends EffectApplier.ProductIdsCallback {

        @Override
        public void onFailure(final Throwable throwable);

        @Override
        public void onSuccess(final List<ProductId> productIds);
    }
}

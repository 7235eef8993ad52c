package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.Flags;

import java.util.List;
import java.util.Objects;

@KeepPublicClassMembers
@Keep
public abstract class TalvaLinApplier {

    public abstract void applyEffectIds(final List<EffectId> effectIds, final ApplyCallback callback);

    public abstract Cancelable apply(final List<VtoSetting> settings, final ApplyCallback callback);

    public abstract void clearAllEffects(final ApplyCallback callback);

    public abstract void getEffectIds(final EffectIdCallback callback);

    public abstract void getProductIds(final ProductIdCallback callback);

    /**
     * Both arguments are checked before any work starts; the applier is built on the io thread and
     * the callback runs on the main thread.
     */
    public static void create(HandApplierTarget target, final CreateCallback callback) {
        Objects.requireNonNull(target, "handApplierTarget can't be null");
        Objects.requireNonNull(callback, "createCallback can't be null");
        
        Vtos.Task.fromCallable(TalvaLinApplierCallable.create(target))
        .subscribeOn(Threading.Schedulers.io())
        .map(TalvaLinConsumer.get())
        .observeOn(UiThreading.UiSchedulers.mainThread())
        .subscribe(new Wrappers.ConsumerSingle<TalvaLinApplier>(WatchCreateConsumer.create(callback),
                FailureConsumer.create(callback)));
    }

    TalvaLinApplier() {}

    /**
     * Hand AR must be supported and the license must enable the matching mode; any other target,
     * or no hand AR support, gives IllegalArgumentException.
     */
    static WatchApplierBase createApplier(HandApplierTarget target) throws Exception {
        if (Flags.handArSupported) {
            if (target instanceof HandCam) {
                if (!PerfectLib.licenseInfo.watchLiveCamEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam cam = (HandCam) target;
                // Functionality is set before the applier is built on the controller.
                cam.setupFunctionality(Functionality.WATCH);
                LiveWatchApplier applier = new LiveWatchApplier("TalvaLinApplierHandCam", cam.controller, Effects.Session.Mode.LIVE_CAM, cam);
                // The camera holds a callback bound to this applier, so the live applier is wired
                // back into the camera.
                cam.applierCallback = WatchApplierCallback.create(applier);
                return applier;
            }
            if (target instanceof PhotoHandAr) {
                if (!PerfectLib.licenseInfo.watchPhotoEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr ar = (PhotoHandAr) target;
                ar.setupFunctionality(Functionality.WATCH);
                return new PhotoWatchApplier("TalvaLinApplierPhotoHandAr", ar.controller, Effects.Session.Mode.PHOTO_EDITING, ar);
            }
        }
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    static void initWatchLibrary() throws Exception {
        new Events.WatchParams(Events.WatchParams.Mode.WATCH).apply();
    }

    @KeepPublicClassMembers
    @Keep
    public interface ApplyCallback extends VtoCallbacks.ApplyCallback0 {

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
    public interface EffectIdCallback extends VtoCallbacks.EffectIdsCallback {

        @Override
        public void onFailure(final Throwable throwable);

        @Override
        public void onSuccess(final List<EffectId> effectIds);
    }

    @KeepPublicClassMembers
    @Keep
    public interface ProductIdCallback extends VtoCallbacks.ProductIdsCallback {

        @Override
        public void onFailure(final Throwable throwable);

        @Override
        public void onSuccess(final List<ProductId> productIds);
    }
}

package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.SdkFlags;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Keep
@KeepPublicClassMembers
public abstract class NailVtoApplier {
    NailVtoApplier() {
    }

    /**
     * Hand AR must be enabled and the target must be a HandCam or PhotoHandAr with its own
     * license. Any other target, or AR disabled, gets IllegalArgumentException.
     */
    static NailVtoApplierBase createApplier(HandApplierTarget target) throws Exception {
        if (SdkFlags.handArEnabled) {
            if (target instanceof HandCam) {
                if (!PerfectLib.license.handCam) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam cam = (HandCam) target;
                // The functionality is set to nail before the applier is built on the target's
                // effect engine.
                cam.setFunctionality(Functionality.NAIL);
                HandCamNailVtoApplier handCamApplier = new HandCamNailVtoApplier("NailVtoApplierHandCam", cam.effectEngine,
                        applier.ApplierSession.Mode.LIVE_CAM, cam);
                // Live camera frames send applier events to this applier through the callback.
                cam.applierCallback = HandCamApplierCallback.create(handCamApplier);
                return handCamApplier;
            }
            if (target instanceof PhotoHandAr) {
                if (!PerfectLib.license.photoHandAr) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr ar = (PhotoHandAr) target;
                ar.setFunctionality(Functionality.NAIL);
                return new PhotoNailVtoApplier("NailVtoApplierPhotoHandAr", ar.effectEngine,
                        applier.ApplierSession.Mode.PHOTO_EDITING, ar);
            }
        }
        throw new IllegalArgumentException("Unknown instance of nail applier target.");
    }

    static void loadNailModel() throws Exception {
        new model.ModelLoader(model.ModelLoader.ModelType.NAILS).load();
    }

    /**
     * The applier is built on an io thread and the nail model is loaded before success is
     * reported. Both callbacks run on the main thread.
     */
    public static void create(HandApplierTarget handApplierTarget, CreateCallback createCallback) {
        Objects.requireNonNull(handApplierTarget, "handApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");

        reactive.Single.fromCallable(NailApplyCallable.create(handApplierTarget))
            .subscribeOn(schedulers.SchedulerFactory.io())
            .doOnSuccess(NailModelLoadConsumer.create())
            .observeOn(androidschedulers.AndroidSchedulers.mainThread())
            .subscribe(new observers.ConsumerSingle<>(CreateSuccessConsumer.create(createCallback), CreateFailureConsumer3.create(createCallback)));
    }

    public abstract void setIntensities(Map<NailPosition, Integer> intensityMap, ApplyCallback applyCallback);

    public abstract void getProductIds(ProductIdCallback productIdCallback);

    public abstract void getEffectIds(EffectIdCallback effectIdCallback);

    public abstract void getIntensities(IntensitiesCallback intensitiesCallback);

    public abstract void applyEffectIds(List<EffectId> effectIdList, boolean overrideIntensities, ApplyCallback applyCallback);

    public abstract Cancelable apply(List<VtoSetting> vtoSettingList, ApplyCallback applyCallback);

    public abstract Cancelable apply(LookSetting lookSetting, DownloadAndApplyCallback downloadAndApplyCallback);

    public abstract void clearEffects(Set<NailPosition> positionSet, ApplyCallback applyCallback);

    public abstract void clearAllEffects(ApplyCallback applyCallback);

    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        void onSuccess(NailVtoApplier nailVtoApplier);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback {
        static ApplyCallback NOP = new NoOpApplyCallback3();

        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadAndApplyCallback {
        static DownloadAndApplyCallback NOP = new EmptyDownloadCallback();

        void downloadProgress(double d);

        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback {
        void onSuccess(List<EffectId> effectIdList);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback {
        void onSuccess(List<ProductId> productIdList);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface IntensitiesCallback {
        void onSuccess(Map<NailPosition, Integer> intensityMap);

        void onFailure(Throwable throwable);
    }
}

/*
 * Public entry point for nail try-on. create picks a concrete applier for the given hand target
 * off the main thread and hands it to the callback on the main thread. The abstract methods are
 * the operations every subclass must provide, each reporting through one of the nested callback
 * interfaces.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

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

@Keep
@KeepPublicClassMembers
public abstract class NailVtoApplier {
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    NailVtoApplier() {
    }

    /**
     * Chooses an implementation by the target's runtime type, and only when
     * ModuleConfig.SUPPORT_HAND is set. The license flag is checked before the target is modified,
     * so a refused license leaves the target unchanged. Any other target, or any target when
     * SUPPORT_HAND is off, ends in IllegalArgumentException.
     */
    static NailVtoApplierBase createApplier(HandApplierTarget target) throws Exception {
        if (ModuleConfig.SUPPORT_HAND) {
            if (target instanceof HandCam) {
                if (!PerfectLib.handFunctionalities.nailLiveEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam cam = (HandCam) target;
                cam.applyFunctionality(Functionality.NAIL);
                // The session shares the camera's disposables. The camera's pictureListener is
                // then replaced with one built from this session.
                HandCamSession handCamApplier = new HandCamSession("NailVtoApplierHandCam", cam.disposables,
                        TryoutEvent.TryoutPage.LIVE_CAM, cam);
                cam.pictureListener = PictureTakenForwarder2.create(handCamApplier);
                return handCamApplier;
            }
            if (target instanceof PhotoHandAr) {
                if (!PerfectLib.handFunctionalities.nailPhotoEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr ar = (PhotoHandAr) target;
                ar.setFunctionality(Functionality.NAIL);
                // The photo processor shares the target's disposables; unlike the camera path, no
                // listener is replaced.
                return new PhotoHandArProcessor("NailVtoApplierPhotoHandAr", ar.disposables,
                        TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
            }
        }
        throw new IllegalArgumentException("Unknown instance of nail applier target.");
    }

    /**
     * Its only effect here is to send a CreateFunctionalityEvent for nails.
     */
    static void loadNailModel() throws Exception {
        new CreateFunctionalityEvent(CreateFunctionalityEvent.Functionality.NAILS).send();
    }

    /**
     * The null checks run on the caller's thread. Creation runs on io, NailPreloadConsumer is
     * applied to the created applier, and success or failure reaches createCallback on the main
     * thread.
     */
    public static void create(HandApplierTarget handApplierTarget, CreateCallback createCallback) {
        Objects.requireNonNull(handApplierTarget, "handApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");

        Single.fromCallable(NailApplyCallable.create(handApplierTarget))
            .subscribeOn(Schedulers.io())
            .doOnSuccess(NailPreloadConsumer.instance())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(CreateSuccessConsumer.create(createCallback), CreateFailureConsumer3.create(createCallback)));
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
        /**
         * Interface fields are implicitly final, so this single NoOpNailApplyCallback instance is
         * shared by every user.
         */
        static ApplyCallback NOP = new NoOpNailApplyCallback();

        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadAndApplyCallback {
        /**
         * A single shared EmptyDownloadCallback instance, implicitly final like every interface
         * field.
         */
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

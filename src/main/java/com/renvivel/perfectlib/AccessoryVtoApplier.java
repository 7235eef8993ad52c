/*
 * Builds the necklace try-on applier for a live-camera or photo target and defines the callback
 * contracts its results go through. create checks its arguments on the caller's thread. It then
 * runs the work on the RxJava io scheduler, passes a successful result to a broadcast consumer and
 * delivers the outcome on the Android main thread. The static createApplier chooses the concrete
 * task from the runtime type of the target and the matching license flag in
 * PerfectLib.accessoryFunctionalities. It enables NECKLACE on the target before building the task.
 * The abstract apply, effect and product methods are the operations each created applier provides.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.List;
import java.util.Objects;
import analytics.TryoutEvent;
import app.analytics.CreateFunctionalityEvent;
import com.renvivel.perfectlib.internal.ModuleConfig;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

@Keep
@KeepPublicClassMembers
public abstract class AccessoryVtoApplier {
    AccessoryVtoApplier() {
    }

    /**
     * Returns an AccessoryEngineTask for an AccessoryCam or a PhotoAccessoryTask for a
     * PhotoAccessoryAr. Any other target, or any target when accessory support is off, ends in
     * IllegalArgumentException.
     */
    static AccessoryVtoApplierBase createApplier(AccessoryApplierTarget accessoryApplierTarget) throws Exception {
        // When this flag is false, both instanceof branches are skipped and control falls through
        // to the IllegalArgumentException below.
        if (ModuleConfig.SUPPORT_ACCESSORY) {
            if ((Object) accessoryApplierTarget instanceof AccessoryCam) {
                // The live flag is checked before the target is cast or touched, so an unlicensed
                // camera is left unchanged and UnsupportedOperationException is thrown.
                if (!PerfectLib.accessoryFunctionalities.isNecklaceLiveEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                AccessoryCam accessoryCam = (AccessoryCam) (Object) accessoryApplierTarget;
                accessoryCam.enableFunctionality(Functionality.NECKLACE);
                // The task shares the camera's taskDisposables and is tagged with the LIVE_CAM
                // page. The photo branch uses PHOTO_EDITING instead.
                AccessoryEngineTask applier = new AccessoryEngineTask("AccessoryVtoApplierAccessoryCam", accessoryCam.taskDisposables, TryoutEvent.TryoutPage.LIVE_CAM, accessoryCam);
                // Only the camera branch installs a picture-taken listener built around the new
                // task. The photo branch installs none.
                accessoryCam.onPictureTakenListener = PictureTakenListenerFactory.create(applier);
                return applier;
            }
            if ((Object) accessoryApplierTarget instanceof PhotoAccessoryAr) {
                if (!PerfectLib.accessoryFunctionalities.isNecklacePhotoEnabled) {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoAccessoryAr photoAccessoryAr = (PhotoAccessoryAr) (Object) accessoryApplierTarget;
                photoAccessoryAr.enableFunctionality(Functionality.NECKLACE);
                return new PhotoAccessoryTask("AccessoryVtoApplierPhotoAccessoryAr", photoAccessoryAr.taskDisposables, TryoutEvent.TryoutPage.PHOTO_EDITING, photoAccessoryAr);
            }
        }
        // Reached for unknown target types, and for every target when
        // ModuleConfig.SUPPORT_ACCESSORY is false.
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    /**
     * Only sends a CreateFunctionalityEvent for NECKLACE. Any exception from send propagates to
     * the caller.
     */
    static void runNecklaceCheck() throws Exception {
        new CreateFunctionalityEvent(CreateFunctionalityEvent.Functionality.NECKLACE).send();
    }

    /**
     * Null arguments fail fast with NullPointerException on the calling thread, before anything is
     * scheduled.
     */
    public static void create(AccessoryApplierTarget accessoryApplierTarget, CreateCallback createCallback) {
        Objects.requireNonNull(accessoryApplierTarget, "accessoryApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");
        // Under RxJava rules, an exception from the callable or from the doOnSuccess consumer goes
        // to the failure consumer. Either way, createCallback is invoked on the main thread. The
        // returned disposable is not kept, so this call cannot be cancelled.
        Single.fromCallable(AccessoryApplyCallable.create(accessoryApplierTarget)).subscribeOn(Schedulers.io()).doOnSuccess(AccessoryVtoBroadcastConsumer.getInstance()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver<>(AccessoryCreateConsumer.create(createCallback), CreateFailureConsumer.create(createCallback)));
    }

    public abstract void applyEffectIds(List<EffectId> effectIdList, ApplyCallback applyCallback);

    public abstract void clearAllEffects(ApplyCallback applyCallback);

    public abstract void getEffectIds(EffectIdCallback effectIdCallback);

    public abstract void getProductIds(ProductIdCallback productIdCallback);

    public abstract Cancelable apply(List<VtoSetting> list, ApplyCallback applyCallback);

    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback {
        public static final ApplyCallback NOP = new EmptyAccessoryApplyCallback();

        void onFailure(Throwable th);

        void onSuccess(Bitmap bitmap);
    }

    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        void onFailure(Throwable th);

        void onSuccess(AccessoryVtoApplier accessoryVtoApplier);
    }

    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback extends com.renvivel.perfectlib.AccessoryVtoApplierBase.EffectIdCallback {
        @Override
        void onFailure(Throwable th);

        @Override
        void onSuccess(List<EffectId> list);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback extends com.renvivel.perfectlib.AccessoryVtoApplierBase.ProductIdCallback {
        @Override
        void onFailure(Throwable th);

        @Override
        void onSuccess(List<ProductId> list);
    }
}

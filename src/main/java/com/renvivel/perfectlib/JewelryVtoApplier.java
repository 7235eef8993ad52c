/*
 * Base type for jewelry virtual try-on appliers, plus the static factory that builds one for a
 * hand target. create checks its arguments and runs JewelryApplyCallable for the target on the io
 * scheduler. It then delivers the applier or the error to CreateCallback on the main thread. The
 * static helpers choose the concrete applier from the target's type and license flags, and split
 * effect layers between the bracelet and ring appliers. Subclasses supply the abstract apply,
 * clear and id-query methods, and the nested callback interfaces carry their results.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.ArrayList;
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

/**
 * Uses Virtual try-on (VTO) technology to try on a look on image or live stream data.
 */
@Keep
@KeepPublicClassMembers
public abstract class JewelryVtoApplier
{
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    JewelryVtoApplier()
    {
        // SUPPRESS CHECKSTYLE EmptyBlock
    }

    /**
     * Builds the applier only when hand support is configured. A HandCam needs the live jewelry
     * license and a PhotoHandAr needs the photo one. A missing license throws
     * UnsupportedOperationException, and any other target, or hand support switched off, throws
     * IllegalArgumentException.
     */
    static JewelryLookApplier access$4700(HandApplierTarget target)
        throws Exception
    {
        if (ModuleConfig.SUPPORT_HAND)
        {
            if (target instanceof HandCam)
            {
                if (!PerfectLib.handFunctionalities.jewelryLiveEnabled)
                {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam cam = (HandCam) target;
                // The camera is switched to jewelry before the task is built. Its picture listener
                // is then pointed at the new applier.
                cam.applyFunctionality(Functionality.JEWELRY);
                HandCamVtoTask applier =
                    new HandCamVtoTask("JewelryVtoApplierHandCam", cam.disposables, TryoutEvent.TryoutPage.LIVE_CAM, cam);
                cam.pictureListener = PictureTakenListener.create(applier);
                return applier;
            }
            if (target instanceof PhotoHandAr)
            {
                if (!PerfectLib.handFunctionalities.jewelryPhotoEnabled)
                {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr ar = (PhotoHandAr) target;
                ar.setFunctionality(Functionality.JEWELRY);
                return new PhotoHandArTask("JewelryVtoApplierPhotoHandAr", ar.disposables, TryoutEvent.TryoutPage.PHOTO_EDITING, ar);
            }
        }
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    /**
     * Splits layers by effect: WATCH and BRACELET go to the bracelet list, RING goes to the ring
     * list, and anything else is dropped. Example: [WATCH, RING, other] gives bracelet [WATCH] and
     * ring [RING]. Both appliers are called even with empty lists. The ring future is returned
     * when non-null, otherwise the bracelet future.
     */
    static ListenableFuture access$4800(HandApplierTarget target, List entries)
    {
        List<BitmapLayer> braceletEntries = new ArrayList<>();
        List<BitmapLayer> ringEntries = new ArrayList<>();
        for (BitmapLayer entry : (List<BitmapLayer>) entries)
        {
            PerfectEffect watch = PerfectEffect.WATCH;
            PerfectEffect effect = entry.effect;
            if (watch != effect && PerfectEffect.BRACELET != effect)
            {
                if (PerfectEffect.RING == effect)
                {
                    ringEntries.add(entry);
                }
                continue;
            }
            // watches and bracelets go to the bracelet applier
            braceletEntries.add(entry);
        }
        ListenableFuture<Bitmap> braceletFuture = BraceletVtoApplier.applyEffectList(target, braceletEntries);
        ListenableFuture<Bitmap> ringFuture = RingVtoApplier.applyEffects(target, ringEntries);
        return ringFuture != null ? ringFuture : braceletFuture;
    }

    /**
     * Only sends a CreateFunctionalityEvent for jewelry.
     */
    static void preload() throws Exception
    {
        new CreateFunctionalityEvent(CreateFunctionalityEvent.Functionality.JEWELRY).send();
    }

    /**
     * Both arguments must be non-null, or NullPointerException is thrown before any work starts.
     */
    public static void create(HandApplierTarget handApplierTarget, CreateCallback createCallback)
    {
        Objects.requireNonNull(handApplierTarget, "handApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");
        Single.fromCallable(JewelryApplyCallable.create(handApplierTarget))
              .subscribeOn(Schedulers.io())
              .doOnSuccess(JewelryCompleteConsumer.getInstance())
              .observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver<>(
            CreateSuccessConsumer2.create(createCallback),
            CreateFailureConsumer5.create(createCallback)));
    }

    public abstract void clearAllEffects(ApplyCallback applyCallback);

    public abstract Cancelable apply(LookSetting lookSetting, DownloadAndApplyCallback callback);

    public abstract Cancelable apply(List<VtoSetting> vtoSettings, ApplyCallback applyCallback);

    public abstract void getEffectIds(EffectIdCallback callback);

    public abstract void applyEffectIds(List<EffectId> effectIds, ApplyCallback applyCallback);

    public abstract void getProductIds(ProductIdCallback productIdsCallback);

    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback extends EffectApplier.ProductIdsCallback
    {
        @Override
        void onSuccess(List<ProductId> productIds);

        @Override
        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback extends EffectApplier.EffectIdsCallback
    {
        @Override
        void onSuccess(List<EffectId> effectIds);

        @Override
        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback extends EffectApplier.ApplyCallback
    {
        /**
         * Shared instance whose handlers do nothing.
         */
        ApplyCallback NOP = new NoOpApplyCallback();

        @Override
        void onSuccess(Bitmap bitmap);

        @Override
        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadAndApplyCallback
    {
        DownloadAndApplyCallback NOP = new NoOpDownloadCallback();

        void downloadProgress(double progress);

        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback
    {
        void onSuccess(JewelryVtoApplier vtoApplier);

        void onFailure(Throwable throwable);
    }
}

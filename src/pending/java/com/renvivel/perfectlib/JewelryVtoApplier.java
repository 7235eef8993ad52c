package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.FeatureFlags;
import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;
import effects.EffectEntry;
import models.ModelPreloader;
import session.ApplierSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Uses Virtual try-on (VTO) technology to try on a look on image or live stream data.
 */
@Keep
@KeepPublicClassMembers
public abstract class JewelryVtoApplier
{
    JewelryVtoApplier()
    {
        // SUPPRESS CHECKSTYLE EmptyBlock
    }

    /**
     * Needs the hand-AR feature flag and a license for the target kind; any other target, or a
     * disabled flag, is rejected as unknown.
     */
    static HandJewelryVtoApplier access$4700(HandApplierTarget target)
        throws Exception
    {
        if (FeatureFlags.handArEnabled)
        {
            if (target instanceof HandCam)
            {
                if (!PerfectLib.licenseStatus.liveHandAr)
                {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                HandCam cam = (HandCam) target;
                cam.addFunctionality(Functionality.JEWELRY);
                HandCamJewelryApplier applier =
                    new HandCamJewelryApplier("JewelryVtoApplierHandCam", cam.engine, ApplierSession.Mode.LIVE_CAM, cam);
                // The hook ties the camera to this applier for later frames.
                cam.vtoApplierHook = HandCamApplierHook.create(applier);
                return applier;
            }
            if (target instanceof PhotoHandAr)
            {
                if (!PerfectLib.licenseStatus.photoHandAr)
                {
                    throw new UnsupportedOperationException("Doesn't have a valid license.");
                }
                PhotoHandAr ar = (PhotoHandAr) target;
                ar.addFunctionality(Functionality.JEWELRY);
                return new PhotoHandJewelryApplier("JewelryVtoApplierPhotoHandAr", ar.engine, ApplierSession.Mode.PHOTO_EDITING, ar);
            }
        }
        throw new IllegalArgumentException("Unknown instance of applier target.");
    }

    /**
     * Watches and bracelets go to the bracelet applier, rings to the ring applier, and other
     * effects are dropped.
     */
    static ListenableFuture access$4800(HandApplierTarget target, List entries)
    {
        List<EffectEntry> braceletEntries = new ArrayList<>();
        List<EffectEntry> ringEntries = new ArrayList<>();
        for (EffectEntry entry : (List<EffectEntry>) entries)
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
        ListenableFuture<Bitmap> braceletFuture = BraceletVtoApplier.applyEffects(target, braceletEntries);
        ListenableFuture<Bitmap> ringFuture = RingVtoApplier.applyEffects(target, ringEntries);
        // The ring future wins whenever it is non-null, so the bracelet result is returned only
        // when there is no ring future.
        return ringFuture != null ? ringFuture : braceletFuture;
    }

    static void preload() throws Exception
    {
        new ModelPreloader(ModelPreloader.Type.JEWELRY).load();
    }

    /**
     * Builds the applier off the main thread and delivers success or failure to the callback on
     * the main thread.
     */
    public static void create(HandApplierTarget handApplierTarget, CreateCallback createCallback)
    {
        Objects.requireNonNull(handApplierTarget, "handApplierTarget can't be null");
        Objects.requireNonNull(createCallback, "createCallback can't be null");
        ng.h_2.t(JewelryApplyCallable.create(handApplierTarget))
              .D(Kg.a_2.b())
              .l(JewelryCompleteConsumer.getInstance())
              .z(pg.a_2.a()).b(new wg.b_2<>(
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

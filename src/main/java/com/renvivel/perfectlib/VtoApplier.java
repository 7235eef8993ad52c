package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.List;
import java.util.Map;

/**
 * The face-makeup applier's public callback types, as the photo makeup engine (PhotoMakeupInternal)
 * and its helpers deliver results through them: each request ends in exactly one onSuccess or
 * onFailure; look and SKU downloads report their progress before that.
 */
@Keep
@KeepPublicClassMembers
public abstract class VtoApplier {
    VtoApplier() {
    }

    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        void onSuccess(VtoApplier vtoApplier);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadAndApplyCallback {
        void downloadProgress(double progress);

        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }

    /** Told which actions (open mouth, raise eyebrows, ...) the applied fun sticker waits for. */
    @Keep
    @KeepPublicClassMembers
    public interface FunStickerActionHintCallback {
        void onTrigger(List actionHints);
    }

    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback {
        void onSuccess(List<EffectId> effectIds);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback {
        void onSuccess(List<ProductId> productIds);

        void onFailure(Throwable throwable);
    }

    /** The intensities of the applied effects, in the shape setIntensities takes them. */
    @Keep
    @KeepPublicClassMembers
    public interface IntensitiesCallback {
        void onSuccess(Map<PerfectEffect, int[]> intensities);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ReshapeEffectIdCallback {
        void onSuccess(List<ReshapeEffectId> reshapeEffectIds);

        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ReshapeIntensitiesCallback {
        void onSuccess(Map<ReshapeEffect, Integer> intensities);

        void onFailure(Throwable throwable);
    }
}

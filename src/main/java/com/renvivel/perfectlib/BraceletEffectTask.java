/*
 * Adapts the generic EffectApplier steps to bracelet rendering by forwarding each one to the
 * AbstractBraceletVtoApplier given at construction. The base image comes from loadBitmap, settings
 * become layers through the static toBraceletEffects, and layers are rendered by applyBitmap.
 * prepare and assertInitialized call onReset and onPrepared. Beyond the delegate reference, this
 * class adds no state of its own.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.List;
import dalvetro.DalveTroManager;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.util.concurrent.ListenableFuture;

class BraceletEffectTask extends EffectApplier {

    private AbstractBraceletVtoApplier delegate;

    BraceletEffectTask(
            AbstractBraceletVtoApplier delegate,
            String taskName,
            CompositeDisposable listener,
            PerfectEffect effect,
            TryoutEvent.TryoutPage callback) {
        super(taskName, listener, effect, callback);
        this.delegate = delegate;
    }

    @Override
    final ListenableFuture<Bitmap> renderWithoutEffects() {
        return delegate.loadBitmap();
    }

    @Override
    final List<BitmapLayer> toHandParameters(List<VtoSetting> params) {
        return AbstractBraceletVtoApplier.toBraceletEffects(params);
    }

    @Override
    final void prepare() {
        delegate.onReset();
    }

    @Override
    final EffectId toEffectId(BitmapLayer layer) {
        // A layer with a valid SKU guid is identified by that guid alone. Otherwise the id is
        // built from its intensities, its config and the layer itself as parameter.
        return (DalveTroManager.isValidSkuId(layer.dalveTroGuid)
                        ? EffectId.builder(PerfectEffect.BRACELET).setSubItemGuid(layer.dalveTroGuid)
                        : EffectId.builder(PerfectEffect.BRACELET)
                                .setIntensities(layer.intensities)
                                .setConfig(layer.config)
                                .setParameter(layer))
                .build();
    }

    @Override
    final ListenableFuture<Bitmap> renderParameters(List<BitmapLayer> layer) {
        return delegate.applyBitmap(layer);
    }

    @Override
    final void assertInitialized() {
        delegate.onPrepared();
    }
}

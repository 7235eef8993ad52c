/*
 * EffectApplier for rings that leaves rendering, readiness and setup to its RingVtoApplierBase
 * owner and builds ring effects through RingVtoApplierBase.buildRingEffects. toEffectId picks one
 * of two EffectId forms, depending on whether the layer carries a valid SKU id.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.List;
import analytics.TryoutEvent;
import io.reactivex.disposables.CompositeDisposable;
import dalvetro.DalveTroManager;
import com.google.common.util.concurrent.ListenableFuture;

class RingVtoTask extends EffectApplier
{
    /**
     * Set once in the constructor and used by every override except toHandParameters and
     * toEffectId.
     */
    private RingVtoApplierBase owner;

    RingVtoTask(final RingVtoApplierBase owner,
            final String vtoId,
            final CompositeDisposable listener,
            final PerfectEffect slotId,
            final TryoutEvent.TryoutPage tryoutPage)
    {
        super(vtoId, listener, slotId, tryoutPage);
        this.owner = owner;
    }

    @Override
    final ListenableFuture<Bitmap> renderWithoutEffects()
    {
        return owner.renderDefault();
    }

    @Override
    final List<BitmapLayer> toHandParameters(final List<VtoSetting> portionSet) throws IllegalStateException
    {
        return RingVtoApplierBase.buildRingEffects(portionSet);
    }

    @Override
    final void prepare()
    {
        owner.onReady();
    }

    @Override
    final EffectId toEffectId(final BitmapLayer param)
    {
        // A layer whose dalveTroGuid passes DalveTroManager.isValidSkuId is identified by that
        // guid alone; otherwise the effect id is built from its intensities, its config and the
        // layer itself.
        return (DalveTroManager.isValidSkuId(param.dalveTroGuid)
                ? EffectId.builder(PerfectEffect.RING).setSubItemGuid(param.dalveTroGuid)
                : EffectId.builder(PerfectEffect.RING).setIntensities(param.intensities).setConfig(param.config).setParameter(param))
                .build();
    }

    @Override
    final ListenableFuture<Bitmap> renderParameters(final List<BitmapLayer> param)
    {
        return owner.renderWithEffects(param);
    }

    @Override
    final void assertInitialized()
    {
        owner.prepareRender();
    }
}

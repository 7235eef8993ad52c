/*
 * Plugs jewelry rendering into EffectApplier by handing each hook back to the JewelryLookApplier
 * owner, so the base class drives the sequence while the owner holds the bitmaps and state.
 * Settings become BitmapLayers through the owner, which then renders them into a bitmap future.
 * toEffectId records how each layer can be identified later, either by sku guid or by its full
 * parameters.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import dalvetro.DalveTroManager;
import com.google.common.util.concurrent.ListenableFuture;

class JewelryVtoApplierEngine extends EffectApplier {

    /**
     * Assigned only in the constructor, and every hook in this class dereferences it.
     */
    private JewelryLookApplier owner;

    JewelryVtoApplierEngine(JewelryLookApplier owner, String threadName,
                            CompositeDisposable listener, PerfectEffect effect,
                            analytics.TryoutEvent.TryoutPage page) {

        super(threadName, listener, effect, page);
        this.owner = owner;
    }

    @Override
    final ListenableFuture<Bitmap> renderWithoutEffects() {
        return owner.createBitmapFuture();
    }

    @Override
    final List<BitmapLayer> toHandParameters(List<VtoSetting> vtoSettings)
            throws IllegalStateException {

        // The owner's access$5300 fills this list in place and the same list is returned; if
        // nothing is added, the result is an empty list.
        List<BitmapLayer> parameters = new ArrayList<>();
        JewelryLookApplier.access$5300(owner, vtoSettings, parameters);

        return parameters;
    }

    @Override
    final void prepare() {
        owner.onApplyStart();
    }

    @Override
    final EffectId toEffectId(BitmapLayer parameter) {
        // A layer whose dalveTroGuid DalveTroManager accepts as a sku id is identified by that
        // guid alone; otherwise the id carries the intensities, config and the layer itself, so it
        // can be rebuilt without a lookup.
        return (DalveTroManager.isValidSkuId(parameter.dalveTroGuid)
                ? EffectId.builder(PerfectEffect.JEWELRY).setSubItemGuid(parameter.dalveTroGuid)
                : EffectId.builder(PerfectEffect.JEWELRY)
                        .setIntensities(parameter.intensities)
                        .setConfig(parameter.config)
                        .setParameter(parameter)
        ).build();
    }

    @Override
    final ListenableFuture<Bitmap> renderParameters(List<BitmapLayer> parameters) {
        return owner.renderBitmap(parameters);
    }

    @Override
    final void assertInitialized() {
        owner.prepare();
    }

}

package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine for jewelry looks. Bitmap creation, parameter building and rendering are all delegated
 * back to the owning applier.
 */
class JewelryVtoApplierEngine extends EffectApplier {

    private JewelryLookApplier owner;

    JewelryVtoApplierEngine(JewelryLookApplier owner, String threadName,
                            LookEffects.LookEffectListener listener, PerfectEffect effect,
                            analytics.TryoutEvent.TryoutPage page) {

        super(threadName, listener, effect, page);
        this.owner = owner;
    }

    @Override
    final ListenableFuture<Bitmap> createBitmap() {
        return owner.createBitmapFuture();
    }

    /**
     * May throw IllegalStateException from the owner when no setting is usable.
     */
    @Override
    final List<EffectEvents.EventLook> toParameters(List<VtoSetting> vtoSettings)
            throws IllegalStateException {

        List<EffectEvents.EventLook> parameters = new ArrayList<>();
        // The owner appends into the list passed in, so a fresh list is made on every call.
        JewelryLookApplier.collectParameters(owner, vtoSettings, parameters);

        return parameters;
    }

    @Override
    final void prepare() {
        owner.onApplyStart();
    }

    /**
     * A guid that is a valid SKU id is reported as a sub-item guid. Any other guid is reported as
     * the full parameters, with intensities, config and the look itself.
     */
    @Override
    final EffectId toEffectId(EffectEvents.EventLook parameter) {
        return (Validators.VtoSettingValidator.isValidSkuId(parameter.guid)
                ? EffectId.builder(PerfectEffect.JEWELRY).withSubItemGuid(parameter.guid)
                : EffectId.builder(PerfectEffect.JEWELRY)
                        .withIntensities(parameter.intensities)
                        .withConfig(parameter.config)
                        .withEventLook(parameter)
        ).build();
    }

    @Override
    final ListenableFuture<Bitmap> renderParameters(List<EffectEvents.EventLook> parameters) {
        return owner.renderBitmap(parameters);
    }

    @Override
    final void assertInitialized() {
        owner.prepare();
    }

}

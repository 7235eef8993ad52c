/*
 * EffectApplier subclass for the watch effect that routes each step to a TalvaLinApplierBase:
 * capturing and rendering bitmaps go through the handler, settings become layers through
 * TalvaLinApplierBase.buildWatchSettings, and each layer becomes a WATCH effect id built from its
 * product and SKU guids. The name, CompositeDisposable, effect and tryout page go straight to the
 * EffectApplier constructor.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;

class WatchTask extends EffectApplier {
   private TalvaLinApplierBase handler;

   WatchTask(TalvaLinApplierBase handler, String name, CompositeDisposable listener, PerfectEffect effect, TryoutEvent.TryoutPage tryoutPage) {
      super(name, listener, effect, tryoutPage);
      this.handler = handler;
   }

   @Override
   final ListenableFuture<Bitmap> renderWithoutEffects() {
      return this.handler.captureBitmap();
   }

   @Override
   final List<BitmapLayer> toHandParameters(List<VtoSetting> settings) throws IllegalStateException {
      return TalvaLinApplierBase.buildWatchSettings(settings);
   }

   @Override
   final void prepare() {
      this.handler.onReady();
   }

   @Override
   final EffectId toEffectId(BitmapLayer layer) {
      // The layer itself is stored as the effect id's parameter, alongside its two guids.
      return EffectId.builder(PerfectEffect.WATCH).setProductGuid(layer.productGuid).setSkuGuid(layer.skuGuid).setParameter(layer).build();
   }

   @Override
   final ListenableFuture<Bitmap> renderParameters(List<BitmapLayer> layers) {
      return this.handler.renderPreview(layers);
   }

   @Override
   final void assertInitialized() {
      this.handler.prepare();
   }
}

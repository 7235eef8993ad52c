/*
 * Reactive mapping step that applies each emitted BeautyMode through the ApplyEffectCtrl captured
 * at creation, emitting whatever FenneRoInternal.access$8000 returns for that pair.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

final class BeautyModeApplyFunction implements io.reactivex.functions.Function {
  private final ApplyEffectCtrl applyEffectCtrl;

  private BeautyModeApplyFunction(ApplyEffectCtrl applyEffectCtrl) {
    this.applyEffectCtrl = applyEffectCtrl;
  }

  public static io.reactivex.functions.Function create(ApplyEffectCtrl applyEffectCtrl) {
    return new BeautyModeApplyFunction(applyEffectCtrl);
  }

  @Override
  public final Object apply(Object beautyMode) {
    // Input must be a BeautyMode; anything else fails the cast and errors the stream.
    return FenneRoInternal.access$8000(this.applyEffectCtrl, (BeautyMode) beautyMode);
  }
}

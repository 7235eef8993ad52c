/*
 * Reactive mapping step that applies each emitted EffectId using the effect and live-setting
 * controllers plus a height and width fixed at creation, emitting whatever
 * FenneRoInternal.access$4900 returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class EffectIdApplyFunction implements Function {
  private final ApplyEffectCtrl applyEffectCtrl;
  private final LiveSettingCtrl liveSettingCtrl;
  /**
   * Height precedes width in the constructor, create and the forwarded call alike; keep that order
   * when passing dimensions, since swapping two ints compiles silently.
   */
  private final int height;
  private final int width;

  private EffectIdApplyFunction(
      ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int height, int width) {
    this.applyEffectCtrl = applyEffectCtrl;
    this.liveSettingCtrl = liveSettingCtrl;
    this.height = height;
    this.width = width;
  }

  public static Function create(
      ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int height, int width) {
    return new EffectIdApplyFunction(applyEffectCtrl, liveSettingCtrl, height, width);
  }

  @Override
  public final Object apply(Object object) throws Exception {
    return FenneRoInternal.access$4900(
        this.applyEffectCtrl, this.liveSettingCtrl, this.height, this.width, (EffectId) object);
  }
}

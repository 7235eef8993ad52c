/*
 * RxJava Function that maps each EffectTasks.EffectResult through
 * FenneRoInternal.lambda$applyMakeupAsync$0, using one VtoSetting captured at creation; an input
 * of another type fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingFunction5 implements Function {
  private final VtoSetting setting;

  private VtoSettingFunction5(VtoSetting setting) {
    this.setting = setting;
  }

  public static Function create(VtoSetting setting) {
    return new VtoSettingFunction5(setting);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return FenneRoInternal.lambda$applyMakeupAsync$0(setting, (EffectTasks.EffectResult) p0);
  }
}

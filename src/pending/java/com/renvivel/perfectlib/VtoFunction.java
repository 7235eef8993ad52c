/*
 * RxJava mapping function that applies each emitted ApplyEffectCtrl.ConfigurationWrapper to the
 * captured PhotoMakeupInternal through applyConfiguration, and emits its return value.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

final class VtoFunction implements Function {
  private final PhotoMakeupInternal owner;

  private VtoFunction(PhotoMakeupInternal photoMakeup) {
    owner = photoMakeup;
  }

  public static Function create(PhotoMakeupInternal photoMakeup) {
    return new VtoFunction(photoMakeup);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // Emissions of any other type fail the cast with ClassCastException before applyConfiguration
    // runs.
    return PhotoMakeupInternal.applyConfiguration(owner, (ApplyEffectCtrl.ConfigurationWrapper) t);
  }
}

/*
 * Wraps SkuHandler.buildEffect in a Callable, so building the effect with its cancelable download
 * task can be deferred until the Callable is invoked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class EffectCallable3 implements Callable {
  private final PerfectEffect effect;
  private final DownloadTaskCancelable store;

  private EffectCallable3(PerfectEffect perfectEffect, DownloadTaskCancelable cancelable) {
    effect = perfectEffect;
    store = cancelable;
  }

  public static Callable create(PerfectEffect perfectEffect, DownloadTaskCancelable cancelable) {
    return new EffectCallable3(perfectEffect, cancelable);
  }

  @Override
  public final Object call() throws Exception {
    // Nothing runs at creation, and every call builds again, so calling twice builds twice.
    return SkuHandler.buildEffect(effect, store);
  }
}

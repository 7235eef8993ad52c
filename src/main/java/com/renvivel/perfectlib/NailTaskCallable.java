/*
 * Defers a NailVtoApplierBase.downloadSettings call in a Callable. It captures the applier, an int
 * count, a list, a DownloadCacheStrategy and a download session, so the work runs only when call()
 * is invoked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import java.util.concurrent.Callable;

final class NailTaskCallable implements Callable {
  private final NailVtoApplierBase applier;
  /**
   * Stored as a primitive copy, so later changes to the caller's variable do not affect it.
   */
  private final int count;
  /**
   * Held by reference, so any change the creator makes to the list before call() runs is seen by
   * downloadSettings.
   */
  private final List list;
  private final DownloadCacheStrategy strategy;
  private final DownloadTaskCancelable session;

  private NailTaskCallable(
      NailVtoApplierBase applier,
      int count,
      List list,
      DownloadCacheStrategy strategy,
      DownloadTaskCancelable session) {
    this.applier = applier;
    this.count = count;
    this.list = list;
    this.strategy = strategy;
    this.session = session;
  }

  public static Callable create(
      NailVtoApplierBase applier,
      int count,
      List list,
      DownloadCacheStrategy strategy,
      DownloadTaskCancelable session) {
    return new NailTaskCallable(applier, count, list, strategy, session);
  }

  @Override
  public final Object call() throws Exception {
    return NailVtoApplierBase.downloadSettings(applier, count, list, strategy, session);
  }
}

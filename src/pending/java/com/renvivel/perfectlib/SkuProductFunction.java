/*
 * RxJava mapping step that passes each emitted SkuDataForProtocol to SkuHandler.processProduct,
 * together with a cancelable task, an index, two AtomicInteger counters, a ProgressListener and a
 * progress step. The counters are held by reference, so instances built with the same
 * AtomicIntegers share one pair of counts across items.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuProductFunction implements Function {
  private final DownloadTaskCancelable store;
  private final int index;
  private final AtomicInteger successCount;
  private final app.network.ProgressListener callback;
  /**
   * Passed unchanged to processProduct; this class neither computes nor scales it.
   */
  private final double progressStep;
  private final AtomicInteger failCount;

  private SkuProductFunction(DownloadTaskCancelable cancelable, int i, AtomicInteger atomicInteger, app.network.ProgressListener query, double d, AtomicInteger atomicInteger2) {
    store = cancelable;
    index = i;
    successCount = atomicInteger;
    callback = query;
    progressStep = d;
    failCount = atomicInteger2;
  }

  public static Function create(DownloadTaskCancelable cancelable, int i, AtomicInteger atomicInteger, app.network.ProgressListener query, double d, AtomicInteger atomicInteger2) {
    return new SkuProductFunction(cancelable, i, atomicInteger, query, d, atomicInteger2);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // Only the emitted item varies per call; every other argument is fixed when create is called.
    return SkuHandler.processProduct(store, index, successCount, callback, progressStep, failCount, (SkuDataForProtocol) t);
  }
}

/*
 * RxJava Function that handles one SkuBatches.Batch.Item per call through
 * SkuHandler.lambda$applySkuToEffectAsync$9. It passes along a download session, two
 * AtomicIntegers, a ratio and a progress listener, all captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuBatchFunction implements Function {
  private final DownloadTaskCancelable session;
  /**
   * Both AtomicIntegers are held by reference, so every item mapped by this function, and any
   * other function built with the same objects, works on the same two values; AtomicInteger allows
   * updates from several threads.
   */
  private final AtomicInteger successCount;
  private final AtomicInteger failureCount;
  /**
   * Stored as a primitive copy at creation, so every item is processed with the same ratio.
   */
  private final double ratio;
  private final app.network.ProgressListener request;

  private SkuBatchFunction(
      DownloadTaskCancelable session,
      AtomicInteger successCount,
      AtomicInteger failureCount,
      double ratio,
      app.network.ProgressListener request) {
    this.session = session;
    this.successCount = successCount;
    this.failureCount = failureCount;
    this.ratio = ratio;
    this.request = request;
  }

  public static Function create(
      DownloadTaskCancelable session,
      AtomicInteger successCount,
      AtomicInteger failureCount,
      double ratio,
      app.network.ProgressListener request) {
    return new SkuBatchFunction(session, successCount, failureCount, ratio, request);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return SkuHandler.lambda$applySkuToEffectAsync$9(
        session, successCount, failureCount, ratio, request, (SkuBatches.Batch.Item) p0);
  }
}

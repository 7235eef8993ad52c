/*
 * RxJava Function that calls LookHandler.downloadLook once per incoming MakeupItemMetadata. It
 * passes state captured at creation: the handler, a cancelable download session, a map of looks, a
 * callback, an AtomicInteger and an int total. Several instances built with the same map and
 * counter share those objects.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class LookDownloadFunction2 implements Function {
  private final LookHandler handler;
  private final DownloadTaskCancelable session;
  /**
   * Held by reference, not copied, so the creator and every downloadLook call work on the same map
   * object.
   */
  private final Map looks;
  private final LookHandler.DownloadLooksCallback callback;
  /**
   * Shared by reference, so every call made through functions built with this counter sees the
   * same value; AtomicInteger allows it to be updated from several threads.
   */
  private final AtomicInteger counter;
  /**
   * Stored as a primitive copy, so later changes to the caller's variable do not reach this
   * instance.
   */
  private final int total;

  private LookDownloadFunction2(
      LookHandler handler,
      DownloadTaskCancelable session,
      Map looks,
      LookHandler.DownloadLooksCallback callback,
      AtomicInteger counter,
      int total) {
    this.handler = handler;
    this.session = session;
    this.looks = looks;
    this.callback = callback;
    this.counter = counter;
    this.total = total;
  }

  public static Function create(
      LookHandler handler,
      DownloadTaskCancelable session,
      Map looks,
      LookHandler.DownloadLooksCallback callback,
      AtomicInteger counter,
      int total) {
    return new LookDownloadFunction2(handler, session, looks, callback, counter, total);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return LookHandler.downloadLook(
        handler, session, looks, callback, counter, total, (MakeupItemMetadata) p0);
  }
}

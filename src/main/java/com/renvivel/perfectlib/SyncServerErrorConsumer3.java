/*
 * RxJava error consumer that hands the emitted throwable and the captured SyncServerCallback to
 * SkuHandler.reportSyncError.
 */
package com.renvivel.perfectlib;

final class SyncServerErrorConsumer3 implements io.reactivex.functions.Consumer {
  private final SkuHandler.SyncServerCallback callback;

  private SyncServerErrorConsumer3(SkuHandler.SyncServerCallback syncServerCallback) {
    callback = syncServerCallback;
  }

  public static io.reactivex.functions.Consumer create(SkuHandler.SyncServerCallback syncServerCallback) {
    return new SyncServerErrorConsumer3(syncServerCallback);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // Nothing is called on the callback here; it is only passed to reportSyncError.
    SkuHandler.reportSyncError(callback, (Throwable) t);
  }
}

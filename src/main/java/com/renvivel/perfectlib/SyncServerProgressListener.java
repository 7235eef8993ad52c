/*
 * Adapts app.network.ProgressListener to a SkuHandler.SyncServerCallback by forwarding each
 * progress value to callback.progress.
 */
package com.renvivel.perfectlib;

final class SyncServerProgressListener implements app.network.ProgressListener {
  private final SkuHandler.SyncServerCallback callback;

  private SyncServerProgressListener(SkuHandler.SyncServerCallback syncServerCallback) {
    callback = syncServerCallback;
  }

  public static app.network.ProgressListener create(SkuHandler.SyncServerCallback syncServerCallback) {
    return new SyncServerProgressListener(syncServerCallback);
  }

  @Override
  public final void onProgress(double d) {
    // The double is passed unchanged, with no range check or scaling.
    callback.progress(d);
  }
}

/*
 * Forwards each download progress value reported through ProgressListener, unchanged, to the
 * wrapped callback's downloadProgress method.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;

final class DownloadProgressAdapter implements ProgressListener {
  private final JewelryVtoApplier.DownloadAndApplyCallback callback;

  private DownloadProgressAdapter(JewelryVtoApplier.DownloadAndApplyCallback callback) {
    this.callback = callback;
  }

  public static ProgressListener create(
      JewelryVtoApplier.DownloadAndApplyCallback callback) {
    return new DownloadProgressAdapter(callback);
  }

  @Override
  public final void onProgress(double d) {
    // No scaling or clamping happens here, so the callback sees the listener's own range.
    this.callback.downloadProgress(d);
  }
}

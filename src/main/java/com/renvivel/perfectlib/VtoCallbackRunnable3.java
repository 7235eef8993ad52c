/*
 * Runnable that calls VtoDetail.MajorDetail.deliverEmptyWearingStyles with one captured
 * VtoObject.Callback when run, so that call can be posted to another thread or queue.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunnable3 implements Runnable {
  private final VtoObject.Callback callback;

  private VtoCallbackRunnable3(VtoObject.Callback callback) {
    this.callback = callback;
  }

  public static Runnable create(VtoObject.Callback callback) {
    return new VtoCallbackRunnable3(callback);
  }

  @Override
  public final void run() {
    VtoDetail.MajorDetail.deliverEmptyWearingStyles(callback);
  }
}

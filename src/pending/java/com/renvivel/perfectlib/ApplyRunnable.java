/*
 * Plain Runnable that calls FenneRoInternal.notifyApplied with the captured
 * VtoApplier.ApplyCallback, so the call can be posted to a Handler or an executor.
 */
package com.renvivel.perfectlib;

final class ApplyRunnable implements Runnable {
  private final VtoApplier.ApplyCallback callback;

  private ApplyRunnable(VtoApplier.ApplyCallback applyCallback) {
    callback = applyCallback;
  }

  public static Runnable create(VtoApplier.ApplyCallback applyCallback) {
    return new ApplyRunnable(applyCallback);
  }

  @Override
  public final void run() {
    FenneRoInternal.notifyApplied(callback);
  }
}

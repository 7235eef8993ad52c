/*
 * Runnable that captures a Throwable and a VtoApplier.ApplyCallback, so that
 * PhotoMakeupInternal.lambda$null$7 can be called with both later, on whatever thread runs it.
 */
package com.renvivel.perfectlib;

final class VtoApplyErrorRunnable implements Runnable {
  private final Throwable error;
  private final VtoApplier.ApplyCallback callback;

  private VtoApplyErrorRunnable(Throwable error, VtoApplier.ApplyCallback callback) {
    this.error = error;
    this.callback = callback;
  }

  public static Runnable create(Throwable error, VtoApplier.ApplyCallback callback) {
    return new VtoApplyErrorRunnable(error, callback);
  }

  @Override
  public final void run() {
    PhotoMakeupInternal.lambda$null$7(error, callback);
  }
}

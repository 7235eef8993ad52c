/*
 * Runnable that holds a Throwable and a VtoApplier.ProductIdCallback and passes both to
 * PhotoMakeupInternal.lambda$null$11 when run, so the call can be deferred to another thread or
 * queue.
 */
package com.renvivel.perfectlib;

final class VtoProductIdErrorRunnable implements Runnable {
  private final Throwable error;
  private final VtoApplier.ProductIdCallback callback;

  private VtoProductIdErrorRunnable(Throwable error, VtoApplier.ProductIdCallback callback) {
    this.error = error;
    this.callback = callback;
  }

  public static Runnable create(Throwable error, VtoApplier.ProductIdCallback callback) {
    return new VtoProductIdErrorRunnable(error, callback);
  }

  @Override
  public final void run() {
    PhotoMakeupInternal.lambda$null$11(error, callback);
  }
}

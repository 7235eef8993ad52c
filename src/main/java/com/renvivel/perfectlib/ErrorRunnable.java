/*
 * Packages a failure report as a Runnable so it can be run later, for example on another thread.
 * When run, it hands the applier, the throwable and the apply callback to
 * NailVtoApplierBase.notifyClearEffectsFailure.
 */
package com.renvivel.perfectlib;

final class ErrorRunnable implements Runnable {
  private final NailVtoApplierBase owner;
  private final Throwable error;
  private final NailVtoApplier.ApplyCallback callback;

  private ErrorRunnable(NailVtoApplierBase applier, Throwable th, NailVtoApplier.ApplyCallback applyCallback) {
    owner = applier;
    error = th;
    callback = applyCallback;
  }

  public static Runnable create(NailVtoApplierBase applier, Throwable th, NailVtoApplier.ApplyCallback applyCallback) {
    return new ErrorRunnable(applier, th, applyCallback);
  }

  @Override
  public final void run() {
    // All three values are fixed at creation, and the throwable is passed on as captured, not
    // rethrown.
    NailVtoApplierBase.notifyClearEffectsFailure(owner, error, callback);
  }
}

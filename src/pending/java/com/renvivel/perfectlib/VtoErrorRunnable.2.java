package com.renvivel.perfectlib;

/**
 * Runnable carrying a captured error so it can be delivered to the callback on the thread chosen
 * by the scheduler.
 */
final class VtoErrorRunnable implements Runnable {

  private final Throwable error;
  private final VtoApplier.ApplyCallback callback;


  private VtoErrorRunnable(Throwable error,
                           VtoApplier.ApplyCallback callback) {
    this.error = error;
    this.callback = callback;
  }


  public static Runnable create(Throwable error, VtoApplier.ApplyCallback callback) {
    return new VtoErrorRunnable(error, callback);
  }


  @Override
  public void run() {
    // Reports the exact Throwable captured at creation.
    PhotoMakeupInternal.notifyVtoError(error, callback);
  }

}

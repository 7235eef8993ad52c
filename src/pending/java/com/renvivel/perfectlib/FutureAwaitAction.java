package com.renvivel.perfectlib;

/**
 * Wraps PerfectLib.awaitFuture as an action, so waiting on the captured future runs when the chain
 * invokes it.
 */
final class FutureAwaitAction implements RxFunctions.ActionTask {
  private final com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future;

  private FutureAwaitAction(com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future) {
    this.future = future;
  }

  public static RxFunctions.ActionTask create(com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future) {
    return new FutureAwaitAction(future);
  }

  @Override
  public final void run() throws Exception {
    // Any exception thrown while waiting is passed on to the caller of run.
    PerfectLib.awaitFuture(future);
  }
}

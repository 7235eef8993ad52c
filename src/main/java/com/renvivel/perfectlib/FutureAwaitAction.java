/*
 * RxJava completion action that hands the captured Guava SettableFuture to PerfectLib.onReleased
 * when run.
 */
package com.renvivel.perfectlib;

final class FutureAwaitAction implements io.reactivex.functions.Action {
  private final com.google.common.util.concurrent.SettableFuture future;

  private FutureAwaitAction(com.google.common.util.concurrent.SettableFuture future) {
    this.future = future;
  }

  public static io.reactivex.functions.Action create(com.google.common.util.concurrent.SettableFuture future) {
    return new FutureAwaitAction(future);
  }

  @Override
  public final void run() throws Exception {
    // This action does not touch the future itself; it only passes it to onReleased.
    PerfectLib.onReleased(future);
  }
}

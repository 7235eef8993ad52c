/*
 * RxJava error consumer that forwards the emitted throwable, together with the captured
 * SettableFuture, to PerfectLib.onReleaseFailed.
 */
package com.renvivel.perfectlib;

final class FutureErrorConsumer implements io.reactivex.functions.Consumer {
  private final com.google.common.util.concurrent.SettableFuture future;

  private FutureErrorConsumer(com.google.common.util.concurrent.SettableFuture future) {
    this.future = future;
  }

  public static io.reactivex.functions.Consumer create(com.google.common.util.concurrent.SettableFuture future) {
    return new FutureErrorConsumer(future);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The cast to Throwable matches the onError consumer shape, and the future is passed
    // unchanged.
    PerfectLib.onReleaseFailed(future, (Throwable) t);
  }
}

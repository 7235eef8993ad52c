package com.renvivel.perfectlib;

/**
 * Passes an upstream error, together with the captured future, to PerfectLib.handleFutureError.
 */
final class FutureErrorConsumer implements RxFunctions.Consumer {
  private final com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future;

  private FutureErrorConsumer(com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future) {
    this.future = future;
  }

  public static RxFunctions.Consumer create(com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future) {
    return new FutureErrorConsumer(future);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // Only errors reach this consumer, so the value is cast to Throwable.
    PerfectLib.handleFutureError(future, (Throwable) t);
  }
}

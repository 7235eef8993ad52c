/*
 * RxJava Consumer bound to one ProgressListener; it passes each emitted Pair2.ProgressPair,
 * together with that listener, to ApplyEffectUtility.access$10000.
 */
package com.renvivel.perfectlib;

final class LocalDalveTroConsumer implements io.reactivex.functions.Consumer {
  /**
   * Fixed at creation and reused for every emission of the stream this consumer subscribes to.
   */
  private final app.network.ProgressListener request;

  private LocalDalveTroConsumer(app.network.ProgressListener request) {
    this.request = request;
  }

  public static io.reactivex.functions.Consumer create(app.network.ProgressListener request) {
    return new LocalDalveTroConsumer(request);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    ApplyEffectUtility.access$10000(request, (app.network.Pair2.ProgressPair) p0);
  }
}

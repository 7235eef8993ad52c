/*
 * Stateless RxJava Consumer with one shared instance; each emission, whatever its value, triggers
 * PerfectLib.lambda$null$1, which takes no arguments.
 */
package com.renvivel.perfectlib;

final class PerfectLibInitConsumer implements io.reactivex.functions.Consumer {
  private static final PerfectLibInitConsumer INSTANCE = new PerfectLibInitConsumer();

  private PerfectLibInitConsumer() {
  }

  public static io.reactivex.functions.Consumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0) throws Exception {
    PerfectLib.lambda$null$1();
  }
}

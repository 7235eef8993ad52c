package com.renvivel.perfectlib;

/**
 * Stateless shared instance; the emitted item is ignored.
 */
final class PerfectLibInitConsumer implements CallbackTypes.ItemConsumer {
  private static final PerfectLibInitConsumer INSTANCE = new PerfectLibInitConsumer();

  private PerfectLibInitConsumer() {
  }

  public static CallbackTypes.ItemConsumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0) throws Exception {
    // Runs on every emission regardless of the value.
    PerfectLib.lambda$null$1();
  }
}

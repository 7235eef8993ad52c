/*
 * RxJava error consumer that passes the captured name and the emitted throwable to
 * LookCacheFirstThenUpdateStrategy.access$5200. The throwable is the only input that varies per
 * call.
 */
package com.renvivel.perfectlib;

final class LoaderErrorConsumer implements io.reactivex.functions.Consumer {
  private final String name;

  private LoaderErrorConsumer(String str) {
    name = str;
  }

  public static io.reactivex.functions.Consumer create(String str) {
    return new LoaderErrorConsumer(str);
  }

  @Override
  public final void accept(Object t) throws Exception {
    ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5200(name, (Throwable) t);
  }
}

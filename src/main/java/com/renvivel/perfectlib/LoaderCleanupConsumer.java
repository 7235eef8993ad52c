/*
 * RxJava consumer that, on each emission, calls
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5100 with the captured name.
 */
package com.renvivel.perfectlib;

final class LoaderCleanupConsumer implements io.reactivex.functions.Consumer {
  private final String name;

  private LoaderCleanupConsumer(String str) {
    name = str;
  }

  public static io.reactivex.functions.Consumer create(String str) {
    return new LoaderCleanupConsumer(str);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The emitted value is ignored; only the name reaches access$5100.
    ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$5100(name);
  }
}

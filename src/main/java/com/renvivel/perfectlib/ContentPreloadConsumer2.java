/*
 * Stateless RxJava consumer that passes each emitted list to ContentPreloader.logSkuSuccess. One
 * shared instance serves every subscriber.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ContentPreloadConsumer2 implements io.reactivex.functions.Consumer {
  private static final ContentPreloadConsumer2 instance = new ContentPreloadConsumer2();

  private ContentPreloadConsumer2() {}

  public static io.reactivex.functions.Consumer getInstance() {
    return instance;
  }

  @Override
  public final void accept(Object t) throws Exception {
    ContentPreloader.logSkuSuccess((List) t);
  }
}

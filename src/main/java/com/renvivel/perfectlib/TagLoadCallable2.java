/*
 * Callable that holds back TagHandler.requestTagSync for one captured TagHandler.SyncType until
 * call() is invoked, then returns its result unchanged.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagLoadCallable2 implements Callable {
  private final TagHandler.SyncType tagSource;

  private TagLoadCallable2(TagHandler.SyncType tagSource) {
    this.tagSource = tagSource;
  }

  public static Callable create(TagHandler.SyncType tagSource) {
    return new TagLoadCallable2(tagSource);
  }

  @Override
  public final Object call() throws Exception {
    return TagHandler.requestTagSync(tagSource);
  }
}

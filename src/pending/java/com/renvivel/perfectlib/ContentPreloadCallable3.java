/*
 * Callable that holds back ContentPreloader.lambda$prepareContent$0 for one captured
 * ContentPreloader until call() runs. Any exception it throws propagates to the caller of call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ContentPreloadCallable3 implements Callable {
  private final ContentPreloader preloader;

  private ContentPreloadCallable3(ContentPreloader preloader) {
    this.preloader = preloader;
  }

  public static Callable create(ContentPreloader preloader) {
    return new ContentPreloadCallable3(preloader);
  }

  @Override
  public final Object call() throws Exception {
    return ContentPreloader.lambda$prepareContent$0(preloader);
  }
}

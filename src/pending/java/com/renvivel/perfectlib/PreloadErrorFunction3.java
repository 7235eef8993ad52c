/*
 * Stateless shared function that maps a Throwable to the value returned by
 * ContentPreloader.handlePreloadError, which is the shape that onErrorReturn takes.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PreloadErrorFunction3 implements Function {
  private static final PreloadErrorFunction3 instance = new PreloadErrorFunction3();

  private PreloadErrorFunction3() {}

  public static Function getInstance() {
    return instance;
  }

  @Override
  public final Object apply(Object t) throws Exception {
    return ContentPreloader.handlePreloadError((Throwable) t);
  }
}

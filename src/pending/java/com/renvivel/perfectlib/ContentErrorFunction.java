/*
 * Stateless RxJava Function with one shared instance; it casts its input to Throwable and returns
 * whatever ContentPreloader.lambda$prepareContentAsync$1 produces for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ContentErrorFunction implements Function {
  /**
   * A single instance is enough because the class holds no fields.
   */
  private static final ContentErrorFunction INSTANCE = new ContentErrorFunction();

  private ContentErrorFunction() {
  }

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return ContentPreloader.lambda$prepareContentAsync$1((Throwable) p0);
  }
}

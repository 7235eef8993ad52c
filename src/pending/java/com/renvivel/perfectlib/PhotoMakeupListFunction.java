/*
 * Stateless shared RxJava mapping function that converts each emitted List through
 * PhotoMakeupInternal.toVtoList and emits the converted value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class PhotoMakeupListFunction implements Function {
  private static final PhotoMakeupListFunction instance = new PhotoMakeupListFunction();

  private PhotoMakeupListFunction() {}

  public static Function getInstance() {
    return instance;
  }

  @Override
  public final Object apply(Object t) throws Exception {
    return PhotoMakeupInternal.toVtoList((List) t);
  }
}

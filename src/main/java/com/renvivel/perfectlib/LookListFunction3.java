/*
 * Stateless shared RxJava mapping function that transforms each emitted List through
 * ApplyEffectUtility.access$9500.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookListFunction3 implements Function {
  private static final LookListFunction3 instance = new LookListFunction3();

  private LookListFunction3() {}

  public static Function getInstance() {
    return instance;
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // The return value of access$9500 is emitted as is, and a null would fail RxJava's non-null
    // check in map.
    return ApplyEffectUtility.access$9500((List) t);
  }
}

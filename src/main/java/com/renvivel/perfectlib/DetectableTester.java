/*
 * Stateless shared RxJava predicate that keeps Guava Optional values holding a reference and drops
 * absent ones.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Predicate;

final class DetectableTester implements Predicate {
  private static final DetectableTester instance = new DetectableTester();

  private DetectableTester() {}

  public static Predicate getInstance() {
    return instance;
  }

  @Override
  public final boolean test(Object t) {
    return ((Optional) t).isPresent();
  }
}

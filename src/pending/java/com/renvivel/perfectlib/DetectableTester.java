package com.renvivel.perfectlib;

/**
 * Shared filter that keeps only detection results reporting isDetectable.
 */
final class DetectableTester implements RxFunctions.ThrowingPredicate {
  private static final DetectableTester instance = new DetectableTester();

  private DetectableTester() {}

  public static RxFunctions.ThrowingPredicate getInstance() {
    return instance;
  }

  @Override
  public final boolean test(Object t) {
    // A null value or a non-Result value throws here.
    return ((DetectionResults.Result) t).isDetectable();
  }
}

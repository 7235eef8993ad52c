/*
 * Stateless comparator held as one instance; it can be passed wherever a Comparator is taken, such
 * as Collections.sort.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;

import java.util.Comparator;

/**
 * Shared ordering for YMKPrimitiveData.Effect items, delegating to
 * ApplyEffectUtility.access$6800.
 */
final class EffectComparator implements Comparator {
  private static final EffectComparator instance = new EffectComparator();

  private EffectComparator() {
  }

  public static Comparator getInstance() {
    return instance;
  }

  @Override
  public final int compare(Object effect, Object otherEffect) {
    // Both arguments are cast to YMKPrimitiveData.Effect, so sorting a collection that holds other
    // types throws ClassCastException. The sign of the result is whatever access$6800 returns.
    return ApplyEffectUtility.access$6800((YMKPrimitiveData.Effect) effect, (YMKPrimitiveData.Effect) otherEffect);
  }
}

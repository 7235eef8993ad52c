/*
 * Guava predicate over strings whose answer is NailLookHandler.isNotIn applied to the captured
 * list and the given string.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Predicate;

import java.util.List;

final class NailLookPredicate implements Predicate {
  private final List list;

  private NailLookPredicate(List list) {
    this.list = list;
  }

  public static Predicate create(List list) {
    return new NailLookPredicate(list);
  }

  @Override
  public final boolean apply(Object object) {
    return NailLookHandler.isNotIn(this.list, (String) object);
  }
}

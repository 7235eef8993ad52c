package com.renvivel.perfectlib;

import java.util.List;

/**
 * Tests each string against the captured list.
 */
final class NailLookPredicate implements ObjectDescriber.Predicate {
  private final List list;

  private NailLookPredicate(List list) {
    this.list = list;
  }

  public static ObjectDescriber.Predicate create(List list) {
    return new NailLookPredicate(list);
  }

  @Override
  public final boolean apply(Object object) {
    // A non-String argument throws ClassCastException.
    return NailLookHandler.access$7300(this.list, (String) object);
  }
}

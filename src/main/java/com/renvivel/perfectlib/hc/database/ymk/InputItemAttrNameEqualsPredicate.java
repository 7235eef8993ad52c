/*
 * Guava predicate that matches an InputItem whose attr_name equals the name given to of.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.google.common.base.Predicate;

final class InputItemAttrNameEqualsPredicate implements Predicate {

  private final String attrName;

  private InputItemAttrNameEqualsPredicate(final String attrName) {
    this.attrName = attrName;
  }

  public static Predicate of(final String attrName) {
    return new InputItemAttrNameEqualsPredicate(attrName);
  }

  @Override
  public boolean apply(final Object o) {
    // Any input that is not an InputItem throws ClassCastException, and a null attr_name compares
    // as false.
    final InputItem inputItem= (InputItem) o;
    return attrName.equals(inputItem.attr_name);
  }
}

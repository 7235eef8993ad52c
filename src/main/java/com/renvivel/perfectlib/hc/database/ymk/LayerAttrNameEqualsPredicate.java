/*
 * Guava predicate that matches a TextItem whose attr_name equals the name given to of.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.google.common.base.Predicate;

final class LayerAttrNameEqualsPredicate implements Predicate {

  private final String attrName;

  private LayerAttrNameEqualsPredicate(final String attrName) {
    this.attrName = attrName;
  }

  public static Predicate of(final String attrName) {
    return new LayerAttrNameEqualsPredicate(attrName);
  }

  @Override
  public boolean apply(final Object o) {
    // Casts to TextItem, so any other input throws ClassCastException; a null attr_name gives
    // false.
    final TextItem textItem = (TextItem) o;
    return attrName.equals(textItem.attr_name);
  }
}

/*
 * Guava predicate that matches an ImageItem whose attr_name equals the name given to of.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.google.common.base.Predicate;

final class AttrNameEqualsPredicate implements Predicate {

  private final String attrName;

  private AttrNameEqualsPredicate(final String attrName) {
    this.attrName = attrName;
  }

  public static Predicate of(final String attrName) {
    return new AttrNameEqualsPredicate(attrName);
  }

  @Override
  public boolean apply(final Object o) {
    // Any input that is not an ImageItem throws ClassCastException, and a null attr_name simply
    // yields false.
    final ImageItem imageItem = (ImageItem) o;
    return attrName.equals(imageItem.attr_name);
  }
}

package com.renvivel.perfectlib.hc.database.ymk;

final class LayerAttrNameEqualsPredicate implements EffectFunctions.FilterPredicate {

  private final String attrName;

  private LayerAttrNameEqualsPredicate(final String attrName) {
    this.attrName = attrName;
  }

  public static EffectFunctions.FilterPredicate of(final String attrName) {
    return new LayerAttrNameEqualsPredicate(attrName);
  }

  @Override
  public boolean apply(final Object o) {
    final TextItem textItem = (TextItem) o;
    // Casts to TextItem without a check; a null attr_name on the item gives false, while a null
    // attrName throws.
    return attrName.equals(textItem.attr_name);
  }
}

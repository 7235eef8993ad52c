package com.renvivel.perfectlib;

/**
 * Maps each ContentItems.Item.Type ordinal to a switch case number, from 1 to 5.
 */
class LookTypeSwitchMap {

  /** synthesized class map */
  static final int[] $SwitchMap$ContentItems$Item$Type = new int[ContentItems.Item.Type.values().length];

  static {
    // A constant that no longer exists is skipped, leaving its slot 0, which falls to the switch's
    // default branch.
    try {
      $SwitchMap$ContentItems$Item$Type[ContentItems.Item.Type.MAKEUP_LOOK.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[ContentItems.Item.Type.NAIL_LOOK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[ContentItems.Item.Type.JEWELRY_LOOK.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[ContentItems.Item.Type.SKU.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[ContentItems.Item.Type.TUTORIAL.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }
  }

}

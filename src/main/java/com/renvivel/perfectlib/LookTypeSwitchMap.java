/*
 * Maps each IdUsageStore.IdUsageType ordinal to a case number from 1 to 5, leaving 0 for types not
 * listed.
 */
package com.renvivel.perfectlib;

class LookTypeSwitchMap {

  /** synthesized class map */
  static final int[] $SwitchMap$ContentItems$Item$Type = new int[idusage.IdUsageStore.IdUsageType.values().length];

  static {
    // Each assignment has its own try block, so a constant missing at runtime raises
    // NoSuchFieldError for that entry only; its slot stays 0 and the other entries are still
    // filled.
    try {
      // For example, MAKEUP_LOOK's ordinal slot holds 1 and TUTORIAL's holds 5.
      $SwitchMap$ContentItems$Item$Type[idusage.IdUsageStore.IdUsageType.MAKEUP_LOOK.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[idusage.IdUsageStore.IdUsageType.NAIL_LOOK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[idusage.IdUsageStore.IdUsageType.JEWELRY_LOOK.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[idusage.IdUsageStore.IdUsageType.SKU.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }

    try {
      $SwitchMap$ContentItems$Item$Type[idusage.IdUsageStore.IdUsageType.TUTORIAL.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
      // intentionally ignore
    }
  }

}

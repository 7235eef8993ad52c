/*
 * Room section of a SKU's info JSON, parsed with SkuInfo2 and written back into the Sku.info
 * column by SkuValues.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

@Gsonlizable
public final class RoomInfo {
  public final String attr_version;
  public final List<Object> skus;

  RoomInfo() {
    this.attr_version = "";
    this.skus = Collections.emptyList();
  }
}

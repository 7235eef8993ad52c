/*
 * Holds one display-color entry of an item's content, whose color list getDisplayColorList copies
 * into SkuItem rows.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class DisplayColor {
  public final String attr_item_guid;
  public final String attr_color_list;

  private DisplayColor() {
    this.attr_item_guid = "";
    this.attr_color_list = "";
  }
}

/*
 * Holds one text entry of an item's content; findTextValue returns attr_value of the first entry
 * LayerAttrNameEqualsPredicate accepts, filling the item name columns.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class TextItem {
  public final String attr_item_guid;
  public final String attr_subitem_guid;
  public final String attr_name;
  public final String attr_path;
  public final String attr_value;

  private TextItem() {
    this.attr_item_guid = "";
    this.attr_subitem_guid = "";
    this.attr_name = "";
    this.attr_path = "";
    this.attr_value = "";
  }
}

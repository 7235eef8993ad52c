/*
 * Holds one image entry of an item's content; findImagePath filters these by name and returns the
 * first match's attr_path.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class ImageItem {
  public final String attr_item_guid;
  public final String attr_name;
  public final String attr_path;

  private ImageItem() {
    this.attr_item_guid = "";
    this.attr_name = "";
    this.attr_path = "";
  }
}

/*
 * Holds one input entry of an item's content; findInputHidden returns attr_hidden of the first
 * entry its name predicate accepts.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class InputItem {
  public final String attr_item_guid;
  public final String attr_name;
  public final String attr_hidden;

  private InputItem() {
    this.attr_item_guid = "";
    this.attr_name = "";
    this.attr_hidden = "";
  }
}

/*
 * Subclasses Gson's TypeToken so that the full generic type List<JewelryLookList.JewelryItem>
 * survives erasure and can be given to Gson for deserializing.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;

import java.util.List;

class JewelryLookLoaderTask extends com.google.gson.reflect.TypeToken<List<JewelryLookList.JewelryItem>> {
  private JewelryLookHandler handler;

  JewelryLookLoaderTask(JewelryLookHandler jewelryLookHandler) {
    this.handler = jewelryLookHandler;
  }
}

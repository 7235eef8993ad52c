/*
 * Gson TypeToken subclass that keeps the generic type List of JewelryLookList.JewelryItem
 * available at runtime for deserialization.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;

import java.util.List;

class JewelryLookTypeToken extends com.google.gson.reflect.TypeToken<List<JewelryLookList.JewelryItem>> {
}

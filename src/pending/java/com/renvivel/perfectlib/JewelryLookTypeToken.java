package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookResponse;

import java.util.List;

/**
 * Anonymous-style subclass that keeps the generic list type for JSON parsing.
 */
class JewelryLookTypeToken extends JsonTypes.TypeCapture<List<JewelryLookResponse.JewelryItem>> {
}

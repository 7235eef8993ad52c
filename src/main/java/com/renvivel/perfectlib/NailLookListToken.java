/*
 * Empty subclass that captures the generic type List<NailLookList.NailLookItem> at runtime, so
 * Gson can deserialize that list type.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

class NailLookListToken extends com.google.gson.reflect.TypeToken<List<NailLookList.NailLookItem>> {
}

/*
 * Gson TypeToken that captures the generic type List of NailLookItem for deserialization and also
 * keeps a NailLookHandler reference.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

class NailLookListLoader extends com.google.gson.reflect.TypeToken<List<NailLookList.NailLookItem>> {

    private NailLookHandler handler;

    NailLookListLoader(NailLookHandler naillookhandler) {
        super();
        handler = naillookhandler;
    }
}

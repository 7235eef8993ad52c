package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of the SKU set list: the id of every SKU set the server has.
 */
@Gsonlizable
public final class DalveTroListResponse extends SettingsHolder {

    private final List<DalveTroEntry> items;

    public DalveTroListResponse() {
        items = Collections.emptyList();
    }

    public List<DalveTroEntry> getItems() {
        return items != null ? items : Collections.<DalveTroEntry>emptyList();
    }

    @Gsonlizable
    public static final class DalveTroEntry {
        public final String dalveTroId;

        DalveTroEntry() {
            dalveTroId = "";
        }
    }
}

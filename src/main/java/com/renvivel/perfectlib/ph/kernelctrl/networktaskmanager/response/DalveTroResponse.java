package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of SKU sets asked for by id: each set's id and feature type, the item (pattern) guid
 * it uses and, for jewelry sets, the SKU item it is made of.
 */
@Gsonlizable
public final class DalveTroResponse extends SettingsHolder {

    private final List<DalveTroInfo> dalveTroInfos;

    public DalveTroResponse() {
        dalveTroInfos = Collections.emptyList();
    }

    public List<DalveTroInfo> getDalveTroInfos() {
        return dalveTroInfos != null ? dalveTroInfos : Collections.<DalveTroInfo>emptyList();
    }

    @Gsonlizable
    public static final class DalveTroInfo {
        public final String dalveTroId;
        public final String type;
        public final long lastModified;
        private final String itemGuid;
        private final SkuItemInfo skuItemInfo;

        DalveTroInfo() {
            dalveTroId = "";
            type = "";
            lastModified = 0;
            itemGuid = "";
            skuItemInfo = new SkuItemInfo();
        }

        public String getItemGuid() {
            return itemGuid;
        }

        public SkuItemInfo getSkuItemInfo() {
            return skuItemInfo != null ? skuItemInfo : new SkuItemInfo();
        }
    }

    @Gsonlizable
    public static final class SkuItemInfo {
        public final String skuGuid;
        public final String itemGuid;

        SkuItemInfo() {
            skuGuid = "";
            itemGuid = "";
        }
    }
}

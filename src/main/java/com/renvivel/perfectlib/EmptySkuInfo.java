/*
 * SkuInfo whose name and thumbnail URL are empty strings and whose vtoDetail is returned as
 * inherited.
 */
package com.renvivel.perfectlib;

class EmptySkuInfo extends SkuInfo {

    EmptySkuInfo() {
        super((byte) 0);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getThumbnailUrl() {
        return "";
    }

    @Override
    public VtoDetail getVtoDetail() {
        return vtoDetail;
    }
}

/*
 * Gson model of one look's details; the snake_case field names are used as the JSON keys, since
 * there are no SerializedName annotations.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look;

import com.renvivel.common.gson.Gsonlizable;

@Gsonlizable
public final class LookDetails {
    public final String product_id;
    public final String type;
    public final int customer_id;
    public final String makeup_version;
    public final long lastModified;
    public final String name;
    public final String vendor;
    public final String product_desc;
    public final String action_url;
    public final String zipURL;
    public final String zipURLs;
    public final String brandId;

    /**
     * Each field gets an empty string or zero, so any key missing from the JSON leaves that value
     * instead of null.
     */
    public LookDetails() {
        product_id = "";
        type = "";
        customer_id = 0;
        makeup_version = "";
        lastModified = 0;
        name = "";
        vendor = "";
        product_desc = "";
        action_url = "";
        zipURL = "";
        zipURLs = "";
        brandId = "";
    }
}

package com.renvivel.perfectlib.ph.database.ymk.background;

/** How a background may be used, as its row keeps it (the usageType column); an unknown value reads as FREE. */
public enum AnalyticsEvent2 {
    FREE("free");

    public final String value;

    AnalyticsEvent2(String value) {
        this.value = value;
    }

    public static AnalyticsEvent2 fromValue(String value) {
        for (AnalyticsEvent2 type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return FREE;
    }
}

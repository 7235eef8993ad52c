package com.renvivel.perfectlib.ph.template;

/** An id-system item a look's result names, by guid (a zip's items already stored count as its components). */
public final class IdSystemItem {
    private final String guid;

    public IdSystemItem(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }
}

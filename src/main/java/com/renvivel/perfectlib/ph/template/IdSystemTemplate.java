package com.renvivel.perfectlib.ph.template;

/**
 * An id-system template a look's result names: its guid and the file it is kept in (the look's inner file goes
 * there when the guid is the look's).
 */
public final class IdSystemTemplate {
    private final String guid;
    private final String filePath;

    public IdSystemTemplate(String guid, String filePath) {
        this.guid = guid;
        this.filePath = filePath;
    }

    public String getGuid() {
        return guid;
    }

    public String getFilePath() {
        return filePath;
    }
}

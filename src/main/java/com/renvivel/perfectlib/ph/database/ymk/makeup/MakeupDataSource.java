package com.renvivel.perfectlib.ph.database.ymk.makeup;

import looks.LookInfo;

/**
 * A look's metadata as the server lists it (MakeupItemMetadata); a parsed template's looks are stored under its
 * category.
 */
public interface MakeupDataSource {
    LookInfo.Category getCategory();

    String getGuid();

    String getName();

    String getDescription();

    String getThumbnailPath();

    long getLastModified();

    int getStatusCode();
}

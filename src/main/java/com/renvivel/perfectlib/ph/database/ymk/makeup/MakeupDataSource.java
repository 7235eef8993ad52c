package com.renvivel.perfectlib.ph.database.ymk.makeup;

import looks.LookInfo;

/** Where a parsed template's looks come from; it names the category the looks are stored under. */
public interface MakeupDataSource {
    LookInfo.Category getCategory();
}

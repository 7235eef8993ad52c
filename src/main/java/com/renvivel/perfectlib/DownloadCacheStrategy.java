package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * Download cache strategy
 */
@Keep
@KeepPublicClassMembers
public enum DownloadCacheStrategy {

    /**
     * Only use cached content and don't download from the internet
     */
    CACHE_ONLY,

    /**
     * Use cached content first if there is a valid cached content. Otherwise, download from the
     * internet
     */
    CACHE_FIRST,

    /**
     * Always download from the internet
     */
    UPDATE_FIRST,

    /**
     * Use cached content if there is a valid cached content. Download from the internet anyway.
     */
    CACHE_FIRST_THEN_UPDATE
}

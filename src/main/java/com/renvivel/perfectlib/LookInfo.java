package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;

import java.util.Map;
import java.util.Objects;

/**
 * Public view of a look. Name, description and thumbnail come from the downloaded look when one is
 * known, and from the makeup metadata otherwise.
 */
@Keep
@KeepPublicClassMembers
public final class LookInfo {
    private final String thumbnailUrl;
    private final Map<String, YMKPrimitiveData.Look> downloadedLooks;
    private final MakeupDataSource makeupItem;
    /**
     * Volatile because isDownloaded may fill this lazily from any thread after construction.
     */
    private volatile YMKPrimitiveData.Look look;

    @SuppressWarnings("ConstantConditions")
    LookInfo(Map<String, YMKPrimitiveData.Look> downloadedLookDatas,
             MakeupDataSource makeupItemMetadata,
             YMKPrimitiveData.Look look,
             Configuration.ImageSource thumbnailSource) {
        this.downloadedLooks = Objects.requireNonNull(downloadedLookDatas, "downloadedLookDatas can't be null");
        this.makeupItem = Objects.requireNonNull(makeupItemMetadata, "makeupItemMetadata can't be null");
        this.look = look;

        // If no look is passed in, fall back to the downloaded-looks map, keyed by this item's
        // guid.
        if (this.look == null) {
            this.look = downloadedLooks.get(getGuid());
        }

        // pick look thumbnail first.
        String thumbnail = this.look != null
                ? Images.ThumbnailResolver.resolve(thumbnailSource, this.look.getThumbnail())
                : makeupItemMetadata.getThumbnailPath();
        // describe gives the stored thumbnail value, whichever source it came from.
        this.thumbnailUrl = Strings.nullToEmpty(thumbnail);
    }

    MakeupDataSource getMakeupItem() {
        return makeupItem;
    }

    /**
     * Get the description of current look.
     *
     * @return The description.
     */
    public String getDescription() {
        // Reflects the look state at call time, so the result can change once isDownloaded finds
        // the look.
        return Strings.nullToEmpty((look != null) ? look.getSecondaryName() : makeupItem.getDescription());
    }

    /**
     * Get the unique identifier of current look.
     *
     * @return The guid.
     */
    public String getGuid() {
        return Strings.nullToEmpty(makeupItem.getGuid());
    }

    /**
     * Get the name of current look.
     *
     * @return The name.
     */
    public String getName() {
        return Strings.nullToEmpty((look != null) ? look.getPrimaryData().getDisplayName() : makeupItem.getName());
    }

    /**
     * Get the url of look thumbnail.
     *
     * @return The url.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Check whether the look item data has downloaded or not.
     *
     * @return {@code true} if the look has already downloaded.
     */
    public boolean isDownloaded() {
        // Retries the map lookup each call, so a look downloaded after construction is picked up.
        // The racy write is harmless because every writer stores the same map value.
        if (look == null) {
            look = downloadedLooks.get(getGuid());
        }
        return look != null;
    }

    @Override
    public String toString() {
        // Calling isDownloaded here can fill in the cached look as a side effect.
        return MoreObjects.toStringHelper(LookInfo.class)
                .add("Guid", getGuid())
                .add("Name", getName())
                .add("isDownloaded", isDownloaded())
                .toString();
    }
}

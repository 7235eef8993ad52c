/*
 * Post-processes a decoded makeup item list response. It rejects a missing or empty response, then
 * stores each valid item's metadata either as a pending look-update record or directly in the
 * makeup item database. It records the current locale code in shared settings and returns the full
 * item list. It acts as a CacheStrategies response converter, and its key collection only labels
 * the handler in toString.
 */
package app.makeup.net;

import app.makeup.response.MakeupItemListResponse;
import app.prefs.CacheStrategies;
import app.locale.LocaleSettings;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import app.prefs.SharedPrefs;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import lookupdate.LookUpdateRecords;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class MakeupItemMetadataHandler implements CacheStrategies.ResponseConverter
{
    private final Collection<String> keys;
    /**
     * Chooses where each valid item goes. True inserts a LookUpdateRecords entry of type LOOK in
     * DOWNLOADING state holding the metadata JSON. False updates the makeup item table through
     * MakeupItemDao.
     */
    private final boolean useCache;

    /**
     * Static, so every handler instance shares one settings store for the template language value.
     */
    private static final SharedPrefs settings = new SharedPrefs("MAKEUPCAMSDK_ANDROID_SETTING");

    MakeupItemMetadataHandler(final Collection<String> keys, final boolean useCache)
    {
        this.keys = Objects.requireNonNull(keys);
        this.useCache = useCache;
    }

    /**
     * Throws RuntimeException for a null response or a null or empty item list, so callers get a
     * failure rather than an empty result. Items that are null or have a non-zero status code are
     * logged and skipped but stay in the returned list; for example, statuses 0, 5, 0 store two
     * items and return all three.
     */
    @Override
    public Object convert(final Object response)
    {
        final MakeupItemListResponse getMakeupItemListResponse = (MakeupItemListResponse) response;
        if (getMakeupItemListResponse == null)
        {
            throw new RuntimeException("getMakeupItemListResponse is null");
        }

        final List<MakeupItemMetadata> metadataList = getMakeupItemListResponse.getItems();
        if (CollectionUtils.isEmpty(metadataList))
        {
            throw new RuntimeException("Makeup item metadata list is empty");
        }

        for (final MakeupItemMetadata metadata : metadataList)
        {
            if (metadata == null || metadata.getStatusCode() != 0)
            {
                Logger2.error("DataHandlers1", metadata == null ?
                    "Invalid MakeupItemMetadata. metadata=null" :
                    "Invalid MakeupItemMetadata. Guid=" + metadata.getGuid() + ", StatusCode=" + metadata.getStatusCode());
            }
            else
            {
                if(useCache)
                {
                    LookUpdateRecords.insert(new LookUpdateRecords.Record(metadata.getGuid(), LookUpdateRecords.Type.LOOK, metadata.getMetadataJson().toString(), LookUpdateRecords.State.DOWNLOADING));
                }
                else
                {
                    MakeupItemDao.update(YMKDatabase.getWritableDatabase2(), metadata.getType(), metadata);
                }
            }
        }

        // Runs once per conversion that passed both checks, after the loop, even if every item was
        // skipped as invalid.
        settings.putStringIfChanged("MAKEUP_TEMPLATE_LANGUAGE", LocaleSettings.getLocaleCode());

        return metadataList;
    }

    @Override
    public String toString()
    {
        return "[GetMKItemMetadataHandler, key:" + keys + "]";
    }
}

/*
 * Replays queued content updates: each queued row in DOWNLOADED state goes to the updater for its
 * type (look, SKU or SKU set). A failure in one row is logged and the loop moves on. When the loop
 * ends, the whole queue is cleared, including failed and non-downloaded rows.
 * updateCacheFirstThenUpdateContent wraps this work in a Single that yields an absent Optional.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;

import com.google.common.base.Optional;

import app.prefs.Logger2;
import io.reactivex.Completable;
import io.reactivex.Single;
import lookupdate.LookUpdateRecords;

import java.util.List;

@Keep
final class CacheStrategyContentUpdater {
    /**
     * Logs the failure and returns the same absent value a success yields, so callers cannot tell
     * the two apart.
     */
    static Object onUpdateError(Throwable throwable) throws Exception {
        Logger2.error("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] failed.", throwable);
        return Optional.absent();
    }

    static void updateRows(Configuration.ImageSource imageSource) throws Exception {
        List<LookUpdateRecords.Record> list = LookUpdateRecords.queryAll();
        Logger2.info("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] start update rows.size=" + list.size());
        for (LookUpdateRecords.Record cacheStrategyRow : list) {
            try {
                // Rows in any other state are skipped here but still removed by clear below.
                if (cacheStrategyRow.state == LookUpdateRecords.State.DOWNLOADED) {
                    switch (cacheStrategyRow.type) {
                        case LOOK:
                            ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.updateDownloadedLook(cacheStrategyRow, imageSource);
                            break;
                        case SKU:
                            SkuErrorHandler.updateSkuOnSdkInit(cacheStrategyRow, imageSource);
                            break;
                        case SKU_SET:
                            SkuErrorHandler.updateDalveTroOnSdkInit(cacheStrategyRow);
                            break;
                        default:
                            // An unknown type throws inside the try, so it is logged like any
                            // other row failure.
                            throw new UnsupportedOperationException("type '" + cacheStrategyRow.type + "' is not supported");
                    }
                }
            } catch (Throwable throwable) {
                Logger2.error("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] Error occurred while updating data. row=" + cacheStrategyRow, throwable);
            }
        }
        Logger2.info("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] update finished");
        // Runs after every row, so rows that failed are not retried later.
        LookUpdateRecords.clear();
        Logger2.info("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] CacheStrategyForCacheFirstThenUpdateDao.clear() done");
    }

    @Keep
    static Single updateCacheFirstThenUpdateContent(Configuration.ImageSource imageSource) {
        return Completable.fromAction(CacheImageSourceRunnable.create(imageSource)).toSingleDefault((Object) Optional.absent()).onErrorReturn(CacheErrorFunction.get());
    }
}

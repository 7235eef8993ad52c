package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;

import java.util.List;

@Keep
final class CacheStrategyContentUpdater {
    /**
     * Any error in the update is logged and turned into an empty result, so the caller's chain
     * does not fail.
     */
    static Maybe onUpdateError(Throwable throwable) throws Exception {
        Logger2.error("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] failed.", throwable);
        return Single.empty();
    }

    /**
     * A failure on one row is logged and the loop moves on to the next. Rows not in DOWNLOADED
     * status are skipped. The table is always cleared afterwards, even if some rows failed.
     */
    static void updateRows(Configuration.ImageSource imageSource) throws Exception {
        List<CacheStrategyRow> list = CacheStrategyDao.queryAll();
        Logger2.info("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] start update rows.size=" + list.size());
        for (CacheStrategyRow cacheStrategyRow : list) {
            try {
                if (cacheStrategyRow.status == CacheStrategyType.DOWNLOADED) {
                    switch (cacheStrategyRow.type) {
                        case LOOK:
                            ImageLoaderWorker.updateDownloadedLook(cacheStrategyRow, imageSource);
                            break;
                        case SKU:
                            SkuErrorHandler.updateSkuOnSdkInit(cacheStrategyRow, imageSource);
                            break;
                        case SKU_SET:
                            SkuErrorHandler.updateDalveTroOnSdkInit(cacheStrategyRow);
                            break;
                        default:
                            throw new UnsupportedOperationException("type '" + cacheStrategyRow.type + "' is not supported");
                    }
                }
            } catch (Throwable throwable) {
                Logger2.error("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] Error occurred while updating data. row=" + cacheStrategyRow, throwable);
            }
        }
        Logger2.info("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] update finished");
        CacheStrategyDao.clear();
        Logger2.info("CacheStrategyContentUpdater", "[updateCacheFirstThenUpdateContent] CacheStrategyForCacheFirstThenUpdateDao.clear() done");
    }

    @Keep
    static Single updateCacheFirstThenUpdateContent(Configuration.ImageSource imageSource) {
        return Single.fromCallable(CacheImageSourceRunnable.create(imageSource)).onErrorReturn(CacheErrorFunction.get());
    }
}

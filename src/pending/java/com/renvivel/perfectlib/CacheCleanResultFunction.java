/*
 * Shared stateless RxJava Function that maps each MaskRecords.MaskRecordEntry to the result of
 * CacheCleaner.RecordCleaner.cleanMaskRecord.
 */
package com.renvivel.perfectlib;

final class CacheCleanResultFunction implements io.reactivex.functions.Function {

    private static final CacheCleanResultFunction INSTANCE = new CacheCleanResultFunction();

    private CacheCleanResultFunction() {}

    public static io.reactivex.functions.Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) {
        // Only this cast checks the item type; other types fail with ClassCastException.
        return CacheCleaner.RecordCleaner.cleanMaskRecord((MaskRecords.MaskRecordEntry) argObj);
    }
}

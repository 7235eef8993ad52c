/*
 * A single shared, stateless RxJava function that casts each input to a TemplateRecord and returns
 * CacheCleaner.RecordCleaner.access$4800's result for that record.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.template.TemplateRecord;

final class CacheCleanMapper implements io.reactivex.functions.Function
{
    private static final CacheCleanMapper INSTANCE = new CacheCleanMapper();

    private CacheCleanMapper()
    {
    }

    public static io.reactivex.functions.Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object record)
    {
        return CacheCleaner.RecordCleaner.access$4800((TemplateRecord) record);
    }
}

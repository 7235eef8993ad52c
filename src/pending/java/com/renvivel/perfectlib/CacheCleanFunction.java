/*
 * Shared stateless RxJava Function that maps a TemplateMetadata item to the result of
 * CacheCleaner.RecordCleaner.cleanTemplate.
 */
package com.renvivel.perfectlib;

final class CacheCleanFunction implements io.reactivex.functions.Function {

    private static final CacheCleanFunction INSTANCE = new CacheCleanFunction();

    private CacheCleanFunction() {}

    public static io.reactivex.functions.Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) {
        // A non-TemplateMetadata item throws ClassCastException before cleanTemplate runs.
        return CacheCleaner.RecordCleaner.cleanTemplate((com.renvivel.perfectlib.ph.template.TemplateMetadata) argObj);
    }
}

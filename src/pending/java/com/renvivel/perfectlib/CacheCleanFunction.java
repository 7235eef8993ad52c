package com.renvivel.perfectlib;

/**
 * A stateless mapper, so one shared instance cleans every template record passed to it.
 */
final class CacheCleanFunction implements ObjectDescriber.Mapper {

    private static final CacheCleanFunction INSTANCE = new CacheCleanFunction();

    private CacheCleanFunction() {}

    public static ObjectDescriber.Mapper instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) {
        // Input must be TemplateMetadata, or the cast fails.
        return CacheCleaner.RecordCleaner.cleanTemplate((com.renvivel.perfectlib.ph.template.TemplateMetadata) argObj);
    }
}

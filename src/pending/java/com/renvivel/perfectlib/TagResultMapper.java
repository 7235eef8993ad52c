package com.renvivel.perfectlib;

/**
 * Shared ObjectDescriber.Mapper that converts each TagStore.TagItem; other input types throw on
 * the cast.
 */
final class TagResultMapper implements ObjectDescriber.Mapper {
    private static final TagResultMapper INSTANCE;

    static {
        INSTANCE = new TagResultMapper();
    }

    private TagResultMapper() {
    }

    public static ObjectDescriber.Mapper getInstance() {
        return TagResultMapper.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) {
        return TagHandler.convertTagItem((TagStore.TagItem) o);
    }
}

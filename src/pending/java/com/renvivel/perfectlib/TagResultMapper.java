package com.renvivel.perfectlib;

/**
 * Shared io.reactivex.functions.Function that converts each TagStore.TagItem; other input types throw on
 * the cast.
 */
final class TagResultMapper implements io.reactivex.functions.Function {
    private static final TagResultMapper INSTANCE;

    static {
        INSTANCE = new TagResultMapper();
    }

    private TagResultMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return TagResultMapper.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) {
        return TagHandler.convertTagItem((TagStore.TagItem) o);
    }
}

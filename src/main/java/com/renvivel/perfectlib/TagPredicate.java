/*
 * Filter that casts each item to tagstore.TagItem and keeps it when TagHandler.matchTag returns
 * true for the TagType and flag fixed at creation; both settings stay the same for every item.
 */
package com.renvivel.perfectlib;

final class TagPredicate implements io.reactivex.functions.Predicate {

    private final TagType type;
    private final boolean flag;

    private TagPredicate(TagType type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public static io.reactivex.functions.Predicate create(TagType type, boolean flag) {
        return new TagPredicate(type, flag);
    }

    @Override
    public final boolean test(Object item) throws Exception {
        return TagHandler.matchTag(this.type, this.flag, (tagstore.TagItem) item);
    }
}

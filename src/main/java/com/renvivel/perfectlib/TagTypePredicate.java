/*
 * RxJava predicate that keeps a tagstore.TagGroupRow only when TagHandler.hasGroupTags returns
 * true for the captured TagType and flag.
 */
package com.renvivel.perfectlib;

final class TagTypePredicate implements io.reactivex.functions.Predicate {

    private final TagType tagType;

    private final boolean flag;

    private TagTypePredicate(TagType tagType, boolean flag) {
        this.tagType = tagType;
        this.flag = flag;
    }

    public static io.reactivex.functions.Predicate create(TagType tagType, boolean flag) {
        return new TagTypePredicate(tagType, flag);
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) throws Exception {
        // Each element is cast to tagstore.TagGroupRow, so any other type throws
        // ClassCastException.
        return TagHandler.hasGroupTags(this.tagType, this.flag, (tagstore.TagGroupRow) obj);
    }
}

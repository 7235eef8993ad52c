/*
 * An RxJava function bound to one TagType and one include-hidden flag. Each emitted List is passed
 * with both to TagHandler.filterGuids, and the filtered result is returned. Because the two
 * settings are fixed at creation, one instance gives the same filtering for every emission in a
 * chain.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class TagListMapper implements Function
{
    private final TagType tagType;
    private final boolean includeHidden;

    private TagListMapper(
            TagType tagType,
            boolean includeHidden
    )
    {
        this.tagType = tagType;
        this.includeHidden = includeHidden;
    }

    public static Function of(
            TagType tagType,
            boolean includeHidden
    )
    {
        return new TagListMapper(
                tagType,
                includeHidden
        );
    }

    @Override
    public final Object apply(Object tagList) throws Exception
    {
        return TagHandler.filterGuids(tagType, includeHidden, (List) tagList);
    }
}

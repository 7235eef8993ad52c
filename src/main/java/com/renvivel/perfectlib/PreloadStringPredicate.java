/*
 * RxJava filter over string ids that passes an id downstream only when
 * ContentPreloader.isIdSystemComponentNotInDatabase returns true for it and the captured
 * preloader. All other ids are dropped.
 */
package com.renvivel.perfectlib;

final class PreloadStringPredicate implements io.reactivex.functions.Predicate
{
    private final ContentPreloader preloader;

    private PreloadStringPredicate(final ContentPreloader preloader)
    {
        this.preloader = preloader;
    }

    public static io.reactivex.functions.Predicate create(final ContentPreloader preloader)
    {
        return new PreloadStringPredicate(preloader);
    }

    @Override
    public final boolean test(final Object input) throws Exception
    {
        return ContentPreloader.isIdSystemComponentNotInDatabase(preloader, (String)input);
    }
}

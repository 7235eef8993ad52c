/*
 * RxJava filter that keeps a FunStickerInfo.TemplateEntry only when
 * ContentPreloader.isFunStickerNotInDatabase returns true for it and the captured preloader.
 * Entries for which it returns false are dropped from the stream.
 */
package com.renvivel.perfectlib;

final class PreloadResultPredicate implements io.reactivex.functions.Predicate
{
    private final ContentPreloader preloader;

    private PreloadResultPredicate(final ContentPreloader preloader)
    {
        this.preloader = preloader;
    }

    public static io.reactivex.functions.Predicate create(final ContentPreloader preloader)
    {
        return new PreloadResultPredicate(preloader);
    }

    @Override
    public final boolean test(final Object input) throws Exception
    {
        return ContentPreloader.isFunStickerNotInDatabase(preloader, (ContentPreloader.FunStickerInfo.TemplateEntry)input);
    }
}

/*
 * RxJava mapping step that preloads one fun-sticker template entry. It passes the entry and the
 * captured ContentPreloader to ContentPreloader.preloadFunStickerComponent and emits that method's
 * result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PreloadResultFunction implements Function
{
    private final ContentPreloader preloader;

    private PreloadResultFunction(final ContentPreloader preloader)
    {
        this.preloader = preloader;
    }

    public static Function create(final ContentPreloader preloader)
    {
        return new PreloadResultFunction(preloader);
    }

    @Override
    public final Object apply(final Object input) throws Exception
    {
        return ContentPreloader.preloadFunStickerComponent(preloader, (ContentPreloader.FunStickerInfo.TemplateEntry)input);
    }
}

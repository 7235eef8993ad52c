/*
 * Stores the arguments for one ContentPreloader.preloadFunSticker call in a Callable, so the
 * preload runs only when call() is invoked, on whatever thread invokes it.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.Callable;

final class ContentPreloadCallable implements Callable {

    private final ContentPreloader preloader;

    private final String key;

    private final ContentPreloader.FunStickerInfo.TemplateEntry listener;

    private final File file;

    private ContentPreloadCallable(
        ContentPreloader argPreloader, String argStr, ContentPreloader.FunStickerInfo.TemplateEntry argTemplateEntry, File argFile) {
        preloader = argPreloader;
        key = argStr;
        listener = argTemplateEntry;
        file = argFile;
    }

    public static Callable create(
        ContentPreloader argPreloader, String argStr, ContentPreloader.FunStickerInfo.TemplateEntry argTemplateEntry, File argFile) {
        return new ContentPreloadCallable(argPreloader, argStr, argTemplateEntry, argFile);
    }

    @Override
    public final Object call() throws Exception {
        // Arguments reach preloadFunSticker in the order create() received them, and its return
        // value and any exception pass straight out of call() unchanged.
        return ContentPreloader.preloadFunSticker(preloader, key, listener, file);
    }
}

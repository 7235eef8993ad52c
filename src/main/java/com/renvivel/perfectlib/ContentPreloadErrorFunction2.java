/*
 * Wraps ContentPreloader.onFunStickerFailed as an RxJava Function that takes an error and returns
 * whatever that method produces for the preloader, file and key fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.io.File;

final class ContentPreloadErrorFunction2 implements Function {

    private final ContentPreloader preloader;

    private final File file;

    private final String key;

    private ContentPreloadErrorFunction2(ContentPreloader argPreloader, File argFile, String argStr) {
        preloader = argPreloader;
        file = argFile;
        key = argStr;
    }

    public static Function create(ContentPreloader argPreloader, File argFile, String argStr) {
        return new ContentPreloadErrorFunction2(argPreloader, argFile, argStr);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // The input must be a Throwable; any other type throws ClassCastException before
        // onFunStickerFailed runs.
        return ContentPreloader.onFunStickerFailed(preloader, file, key, (Throwable) argObj);
    }
}

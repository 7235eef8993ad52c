/*
 * Adapts a ContentPreloader method into an RxJava mapping function, binding the preloader given at
 * creation so that each emitted string goes to that same instance.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Maps preload strings using the captured preloader; input must be a String.
 */
final class PreloadStringFunction implements Function
{
    private final ContentPreloader preloader;

    private PreloadStringFunction(final ContentPreloader preloader)
    {
        this.preloader = preloader;
    }

    public static Function create(final ContentPreloader preloader)
    {
        return new PreloadStringFunction(preloader);
    }

    @Override
    public final Object apply(final Object input) throws Exception
    {
        // A non-String item throws ClassCastException before the preloader is reached.
        return ContentPreloader.access$5600(preloader, (String)input);
    }
}

/*
 * Holds a Disposable and, when called, returns ApplyEffectUtility.access$8500 for it. That step
 * runs on whichever thread invokes call, not when the Callable is built.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ProductRequestCallable implements Callable
{
    private final io.reactivex.disposables.Disposable request;

    private ProductRequestCallable(final io.reactivex.disposables.Disposable request)
    {
        this.request = request;
    }

    public static Callable create(final io.reactivex.disposables.Disposable request)
    {
        return new ProductRequestCallable(request);
    }

    @Override
    public final Object call() throws Exception
    {
        return ApplyEffectUtility.access$8500(request);
    }
}

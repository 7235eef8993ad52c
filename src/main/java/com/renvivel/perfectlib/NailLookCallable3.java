/*
 * A Callable holding one NailLookHandler; each call() returns NailLookHandler.getGuids for it, so
 * that work runs on whichever thread calls it, not at construction.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers NailLookHandler.prepare until call(), so construction itself does no work.
 */
final class NailLookCallable3 implements Callable
{
    private final NailLookHandler handler;

    private NailLookCallable3(final NailLookHandler handler)
    {
        this.handler = handler;
    }

    public static Callable of(final NailLookHandler handler)
    {
        return new NailLookCallable3(handler);
    }

    @Override
    public final Object call() throws Exception
    {
        return NailLookHandler.getGuids(handler);
    }
}

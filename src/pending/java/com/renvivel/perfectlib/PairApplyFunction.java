/*
 * Adapts ApplyController's pair handler to an RxJava mapping function: each emitted item is cast
 * to a Pair, and the controller's result is passed downstream.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless; one instance is shared by every apply stream.
 */
final class PairApplyFunction implements Function
{
    private static final PairApplyFunction instance = new PairApplyFunction();

    private PairApplyFunction()
    {
    }

    public static Function create()
    {
        return instance;
    }

    @Override
    public final Object apply(final Object pair) throws Exception
    {
        // A non-Pair item throws ClassCastException here.
        return ApplyController.access$14700((Pair)pair);
    }
}

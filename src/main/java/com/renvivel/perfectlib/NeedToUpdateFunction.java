package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Function;

/**
 * Stateless mapper from the look-list check response to whether the looks need an update
 * (LookHandler.isModified).
 */
final class NeedToUpdateFunction implements Function
{
    private static final NeedToUpdateFunction INSTANCE = new NeedToUpdateFunction();

    private NeedToUpdateFunction() {}

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object response) throws Exception
    {
        return LookHandler.isModified((RequestTask.ResponseWrapper) response);
    }
}

/*
 * VtoDetail whose palettes, patterns and wearing styles are all empty. The static notify helpers
 * hand an immutable empty list to a callback's onSuccess. The overrides do not call the callback
 * themselves; each wraps it in a runnable and passes that to AppRuntime.postToMain.
 */
package com.renvivel.perfectlib;

import app.runtime.AppRuntime;

import java.util.Collections;

class EmptyVtoDetail extends VtoDetail
{
    EmptyVtoDetail()
    {
        super((byte) 0);
    }

    /**
     * Reports success with no items rather than a failure when there is nothing to list.
     */
    static void notifyEmptyPalettes(final VtoObject.Callback callback)
    {
        callback.onSuccess(Collections.emptyList());
    }

    static void notifyEmptyPatterns(final VtoObject.Callback callback)
    {
        callback.onSuccess(Collections.emptyList());
    }

    static void notifyEmptyWearingStyles(final VtoObject.Callback callback)
    {
        callback.onSuccess(Collections.emptyList());
    }

    @Override
    public void getPalettes(final VtoObject.Callback<VtoPalette> callback)
    {
        AppRuntime.postToMain(CallbackRunnable.create(callback));
    }

    @Override
    public void getPatterns(final VtoObject.Callback<VtoPattern> callback)
    {
        AppRuntime.postToMain(VtoCallbackRunner.create(callback));
    }

    @Override
    public void getWearingStyles(final VtoObject.Callback<VtoWearingStyle> callback)
    {
        AppRuntime.postToMain(VtoObjectCallbackTask.create(callback));
    }
}

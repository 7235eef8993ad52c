/*
 * Guava AsyncFunction that forwards each ApplyEffectCtrl.Configuration to applyConfiguration on
 * the PhotoMakeupFrameProcessingThread fixed at creation and returns that ListenableFuture
 * unchanged.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class ApplyConfigurationFunction implements AsyncFunction {
    private final PhotoMakeup.PhotoMakeupFrameProcessingThread thread;

    private ApplyConfigurationFunction(PhotoMakeup.PhotoMakeupFrameProcessingThread photomakeupframeprocessingthread)
    {
        thread = photomakeupframeprocessingthread;
    }

    public static AsyncFunction create(PhotoMakeup.PhotoMakeupFrameProcessingThread photomakeupframeprocessingthread)
    {
        return new ApplyConfigurationFunction(photomakeupframeprocessingthread);
    }

    public final ListenableFuture apply(Object obj)
    {
        // In a Guava transformAsync chain, the next step waits for this future to complete, not
        // just for apply to return; an input that is not a Configuration throws
        // ClassCastException.
        return thread.applyConfiguration((ApplyEffectCtrl.Configuration)obj);
    }
}

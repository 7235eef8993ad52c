/*
 * RxJava consumer that receives Runnable items and hands each one to runOnGLThread of the
 * PhotoMakeupFrameProcessingThread given at creation, instead of running it on the emitting
 * thread.
 */
package com.renvivel.perfectlib;

final class GlThreadRunnableConsumer
implements io.reactivex.functions.Consumer
{

    private final PhotoMakeup.PhotoMakeupFrameProcessingThread thread;

    private GlThreadRunnableConsumer(PhotoMakeup.PhotoMakeupFrameProcessingThread thread)
    {
        this.thread = thread;
    }

    public static io.reactivex.functions.Consumer create(PhotoMakeup.PhotoMakeupFrameProcessingThread thread)
    {
        return new GlThreadRunnableConsumer(thread);
    }

    @Override
    public final void accept(Object runnable)
    {
        this.thread.runOnGLThread((Runnable) runnable);
    }
}

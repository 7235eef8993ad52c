/*
 * Runnable that captures a VtoDetail.MajorDetail and a VtoObject.Callback. When run, on whatever
 * thread executes it, it passes both to VtoDetail.MajorDetail.access$4700.
 */
package com.renvivel.perfectlib;

final class VtoDetailRunnable2 implements Runnable {
    private final VtoObject.Callback callback;
    private final VtoDetail.MajorDetail detail;

    private VtoDetailRunnable2(VtoDetail.MajorDetail majorDetail, VtoObject.Callback callback) {
        this.detail = majorDetail;
        this.callback = callback;
    }

    public static Runnable create(VtoDetail.MajorDetail majorDetail, VtoObject.Callback callback) {
        return new VtoDetailRunnable2(majorDetail, callback);
    }

    @Override
    public final void run() {
        VtoDetail.MajorDetail.access$4700(this.detail, this.callback);
    }
}

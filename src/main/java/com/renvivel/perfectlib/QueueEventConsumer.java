/*
 * Consumer that forwards each emitted Runnable to queueEvent on the CameraView captured at
 * creation. The work is handed to that view rather than run here.
 */
package com.renvivel.perfectlib;

final class QueueEventConsumer implements io.reactivex.functions.Consumer {

    private final CameraView view;

    // Do not permit instantiation of class
    private QueueEventConsumer(CameraView view) {
        this.view = view;
    }

    public static io.reactivex.functions.Consumer create(CameraView view) {
        return new QueueEventConsumer(view);
    }

    @Override
    public final void accept(Object arg0) {
        view.queueEvent((Runnable) arg0);
    }
}

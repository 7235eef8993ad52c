/*
 * Wraps a Download in a Runnable. When run, it passes the task to
 * DownloadTaskCancelable.cancelHandle.
 */
package com.renvivel.perfectlib.internal;

import app.network.Download;

final class TaskRunnable implements Runnable {

    private final Download task;

    private TaskRunnable(final Download task) {
        this.task = task;
    }

    public static Runnable create(final Download task) {
        return new TaskRunnable(task);
    }

    @Override
    public final void run() {
        DownloadTaskCancelable.cancelHandle(task);
    }
}

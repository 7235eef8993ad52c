/*
 * Wraps cancel(false) on one DownloadTask in a Runnable, so the cancel can be given to code that
 * accepts only a Runnable.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.network.DownloadTask;

final class TaskCancelAction implements Runnable {
    public static Runnable create(final DownloadTask task) {
        return new TaskCancelAction(task);
    }

    private final DownloadTask task;

    private TaskCancelAction(final DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.cancel(false);
    }
}

package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import callbacks.ActionTask;

final class FutureRunnable implements ActionTask {
    private final SettableFuture future;

    private FutureRunnable(final SettableFuture future) {
        this.future = future;
    }

    public static ActionTask create(final SettableFuture future) {
        return new FutureRunnable(future);
    }

    @Override
    public final void run() throws Exception {
        MakeupDownloads.DownloadMakeupTask.onComplete(this.future);
    }
}

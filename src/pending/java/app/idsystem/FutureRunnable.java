package app.idsystem;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import callbacks.ActionTask;

final class FutureRunnable implements ActionTask {
    private final d_2 future;

    private FutureRunnable(final d_2 future) {
        this.future = future;
    }

    public static ActionTask create(final d_2 future) {
        return new FutureRunnable(future);
    }

    @Override
    public final void run() throws Exception {
        MakeupDownloads.DownloadMakeupTask.onComplete(this.future);
    }
}

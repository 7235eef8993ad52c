package app.idsystem;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import callbacks.Consumer;

final class FutureCompletionConsumer implements Consumer {
    private final d_2 future;

    private FutureCompletionConsumer(final d_2 future) {
        this.future = future;
    }

    public static Consumer create(final d_2 future) {
        return new FutureCompletionConsumer(future);
    }

    @Override
    public final void accept(final Object result) throws Exception {
        MakeupDownloads.DownloadMakeupTask.onSuccess(this.future);
    }
}

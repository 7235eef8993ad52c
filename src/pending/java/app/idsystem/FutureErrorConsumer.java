package app.idsystem;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import callbacks.Consumer;

final class FutureErrorConsumer implements Consumer {
    private final d_2 future;

    private FutureErrorConsumer(final d_2 future) {
        this.future = future;
    }

    public static Consumer create(final d_2 future) {
        return new FutureErrorConsumer(future);
    }

    @Override
    public final void accept(final Object input) throws Exception {
        MakeupDownloads.DownloadMakeupTask.onError(this.future, (Throwable) input);
    }
}

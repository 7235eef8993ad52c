package app.network;

import callbacks.ValueConsumer;
import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;
import reactive.SingleResult;
import reactive.TaskScheduler;

public interface Download {
    /**
     * Registers an optional listener and returns a future that completes with the key and file.
     */
    ListenableFuture<Pair2.FileEntry> enqueue(
            ProgressListener progressListener);

    SingleResult<Pair2.FileEntry> observe();

    SingleResult<Pair2.FileEntry> observeOn(ValueConsumer<Pair2.ProgressPair> progressConsumer, TaskScheduler scheduler);

    boolean cancel();

    /**
     * Progress is a fraction from 0.0 to 1.0.
     */
    double getProgress();

    SingleResult<Pair2.FileEntry> observeWith(ValueConsumer<Pair2.ProgressPair> progressConsumer);

    boolean isCancelled();

}

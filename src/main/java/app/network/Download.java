/*
 * Contract for a running download: get its final key and file as a future or as an RxJava Single,
 * optionally with progress callbacks, and read its progress or cancel it.
 */
package app.network;

import io.reactivex.functions.Consumer;
import com.google.common.util.concurrent.ListenableFuture;
import io.reactivex.Single;
import io.reactivex.Scheduler;

public interface Download {
    ListenableFuture<Pair2.FileEntry> enqueue(
            ProgressListener progressListener);

    Single<Pair2.FileEntry> observe();

    Single<Pair2.FileEntry> observeOn(Consumer<Pair2.ProgressPair> progressConsumer, Scheduler scheduler);

    boolean cancel();

    double getProgress();

    Single<Pair2.FileEntry> observeWith(Consumer<Pair2.ProgressPair> progressConsumer);

    boolean isCancelled();

}

/*
 * Base implementation of a download handle: a settable completion future that holds the resulting
 * File, plus a concurrent collection of progress listeners that notifyProgress sends each value
 * to. Subclasses complete that future and call notifyProgress. Callers get the outcome in one of
 * two ways: enqueue returns a separate future that a callback on the completion future is given,
 * and observeOn registers a listener that feeds a replaying subject and turns it into a Single.
 * Cancelling cancels the completion future without interrupting anything.
 */
package app.network;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import app.network.DownloadTask.KeyBase;
import app.network.Pair2.FileEntry;
import app.network.Pair2.ProgressPair;
import io.reactivex.functions.Consumer;
import app.common.TaskExecutors;
import app.futures.FutureCallbacks;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public abstract class BaseDownload implements app.network.Download {
    private final SettableFuture<File> completionFuture = SettableFuture.create();
    /**
     * ConcurrentLinkedQueue lets notifyProgress iterate while other threads register listeners,
     * with no lock and no ConcurrentModificationException; this class adds listeners and never
     * removes them.
     */
    private final Collection<ProgressListener> listeners = new ConcurrentLinkedQueue<>();
    private final KeyBase key;

    public final File getFile() {
        return this.file;
    }

    private final File file;

    public final SettableFuture<File> getFuture() {
        return this.completionFuture;
    }

    public final KeyBase getKey() {
        return this.key;
    }

    public BaseDownload(KeyBase key, File file) {

        this.key = key;
        this.file = file;
    }

    /**
     * Rejects null with NullPointerException; enqueue checks for null before calling, and
     * observeOn always passes a new object.
     */
    private void addListener(ProgressListener otp) {
        Objects.requireNonNull(otp);
        listeners.add(otp);
    }

    @Override
    public ListenableFuture<FileEntry> enqueue(ProgressListener progressListener) {
        // A null listener is simply skipped, so enqueue can be used only for the final result.
        if (progressListener != null) {
            addListener(progressListener);
        }
        SettableFuture<File> resultFuture = getFuture();
        SettableFuture<FileEntry> settableFuture = SettableFuture.create();
        // The new future is handed to the callback together with the completion future, and
        // nothing else in this class completes it; the callback runs on TaskExecutors.ANY once the
        // completion future finishes.
        Futures.addCallback(resultFuture, new DownloadFutureCallback2(this, settableFuture, resultFuture), TaskExecutors.ANY);
        return settableFuture;
    }

    static final class FileResult extends FileEntry {
        FileResult(DownloadTask.KeyBase key, File file) {
            super(key, file);
        }

        FileResult(Snapshot snapshot) {
            super(snapshot.key, snapshot.file);
        }
    }

    @Override
    public Single<FileEntry> observe() {
        return observeOn(null, null);
    }

    @Override
    public Single<FileEntry> observeOn(Consumer<ProgressPair> progressConsumer, Scheduler scheduler) {
        if (progressConsumer == null) {
            progressConsumer = new NoOpConsumer();
        }
        // A replay size of 1 keeps only the latest Snapshot, so a late subscriber still sees the
        // most recent state; toSerialized serializes onNext calls that may come from different
        // threads.
        Subject<Snapshot> emitter = ReplaySubject.<Snapshot>createWithSize(1).toSerialized();
        addListener(new ProgressListener3(emitter, this));

        SettableFuture<File> future = getFuture();
        FutureCallbacks.addCallback(future, new DownloadFutureCallback(emitter, this, future), TaskExecutors.ANY);

        // Pushes the current progress at once so the subject holds a value before any new progress
        // arrives; this reaches every registered listener, not only the new one.
        notifyProgress(getProgress());

        Observable<Snapshot> obs = emitter.subscribeOn(Schedulers.io());

        if (scheduler != null) {
            obs = obs.observeOn(scheduler);
        }

        // Every Snapshot goes to the progress consumer, and only those that pass
        // CompletionPredicate continue; firstOrError makes the Single take the first such value,
        // and fail if the stream ends without one.
        return obs.map(new ResponseWrapper())
                .doOnNext(progressConsumer)
                .filter(new CompletionPredicate())
                .<FileEntry>map(new ResponseMapper()).firstOrError();
    }

    @Override
    public boolean cancel() {
        // false means a running thread is not interrupted; returns false if the future is already
        // done.
        return completionFuture.cancel(false);
    }

    @Override
    public Single<FileEntry> observeWith(Consumer<ProgressPair> progressConsumer) {
        return observeOn(progressConsumer, null);
    }

    /**
     * Accepts anything and does nothing; observeOn uses it when no progress consumer is given.
     */
    static final class NoOpConsumer implements Consumer {

        @Override
        public final void accept(Object t) throws Exception {
        }

    }

    /**
     * Calls each listener on the caller's thread in insertion order; the queue's weakly consistent
     * iterator may or may not include listeners added during the loop.
     */
    public void notifyProgress(double progress) {
        Iterator<ProgressListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ProgressListener next = iterator.next();
            next.onProgress(progress);
        }
    }

    @Override
    public boolean isCancelled() {
        return completionFuture.isCancelled();
    }

    /**
     * A ProgressPair built from a Snapshot's key and progress that keeps a reference to the whole
     * Snapshot.
     */
    static final class SnapshotProgress extends ProgressPair {
        final Snapshot snapshot;

        SnapshotProgress(Snapshot snapshot) {
            super(snapshot.key, snapshot.progress);
            this.snapshot = snapshot;
        }
    }

    static class Snapshot {
        private final KeyBase key;
        private final double progress;
        private final File file;


        Snapshot(KeyBase key, double progress, File file) {
            this.key = key;
            this.progress = progress;
            this.file = file;
        }


    }
}

package app.network;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Represents a request whose result is delivered through a {@link ListenableFuture}.
 *
 * @param <T> Result of the request
 */
public interface Requester<T> {
    /**
     * The job is given to the returned future's producer; the result arrives when that future
     * completes.
     */
    ListenableFuture<T> enqueue(NetworkTaskManager.TaskRunner job);
}

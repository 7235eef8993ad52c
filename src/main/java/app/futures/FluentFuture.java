/*
 * Wraps a Guava ListenableFuture so that transformations, error recovery and callbacks can be
 * chained. Each chaining method applies a Guava Futures operation to the wrapped future and wraps
 * the result again. Methods without an executor argument run their function on
 * MoreExecutors.directExecutor(), which means the thread that completes the future or adds the
 * step.
 */
package app.futures;

import com.google.common.base.Function;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class FluentFuture<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    private FluentFuture(ListenableFuture<V> future) {
        super(future);
    }

    public static <V> FluentFuture<V> of(ListenableFuture<V> future) {
        // An existing FluentFuture is returned as it is, so wrapping it again adds no extra layer.
        return future instanceof FluentFuture ? (FluentFuture<V>) future : new FluentFuture<>(future);
    }

    public final FluentFuture<V> addCallback(app.futures.FutureCallback<? super V> callback, Executor executor) {
        // FutureCallbacks.addCallback returns the same future it was given. The result therefore
        // wraps that same future, now with the callback attached.
        return of(FutureCallbacks.addCallback(delegate(), callback, executor));
    }

    public final <X extends Throwable> FluentFuture<V> catching(Class<X> type, Function<? super X, ? extends V> mapper) {
        return catchingOn(type, mapper, MoreExecutors.directExecutor());
    }

    public final <X extends Throwable> FluentFuture<V> catchingOn(Class<X> type, Function<? super X, ? extends V> mapper, Executor executor) {
        // Only failures of the given Throwable type are mapped to a value; any other failure
        // passes through unchanged.
        return of(Futures.catching(delegate(), type, mapper, executor));
    }

    public final <R> FluentFuture<R> compose(Function<FluentFuture<V>, FluentFuture<R>> transformer) {
        // Lets one reusable function apply a whole chain of steps to this future.
        return Objects.requireNonNull(transformer, "transformer can't be null").apply(this);
    }

    public final <O> FluentFuture<O> transform(Function<? super V, ? extends O> mapper) {
        return transformOn(mapper, MoreExecutors.directExecutor());
    }

    public final <O> FluentFuture<O> transformOn(Function<? super V, ? extends O> mapper, Executor executor) {
        return of(Futures.transform(delegate(), mapper, executor));
    }

    public final <O> FluentFuture<O> transformAsync(AsyncFunction<? super V, ? extends O> function) {
        return transformAsyncOn(function, MoreExecutors.directExecutor());
    }

    public final <O> FluentFuture<O> transformAsyncOn(AsyncFunction<? super V, ? extends O> function, Executor executor) {
        return of(Futures.transformAsync(delegate(), function, executor));
    }
}

/*
 * Adapts a ListenableFuture into a Single source. Each subscription registers a callback on the
 * future, run on the given executor, that relays the result or failure to that subscriber's
 * emitter.
 */
package app.future;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

final class FutureSource<V> implements SingleOnSubscribe<V>
{
	private final ListenableFuture<V> future;
	private final Executor executor;
	
	private FutureSource(final ListenableFuture<V> future, final Executor executor)
	{
		this.future = future;
		this.executor = executor;
	}
	
	public static <V> SingleOnSubscribe<V> create(final ListenableFuture<V> future, final Executor executor)
	{
		return new FutureSource<>(future, executor);
	}

	@Override
	public void subscribe(final SingleEmitter<V> emitter) throws Exception
	{
		// Each subscriber attaches its own callback to the same future. If the future has already
		// completed, Guava still runs the callback on the executor.
		Futures.addCallback(future, new FutureCallbackAdapter<V>(emitter), executor);
	}

}

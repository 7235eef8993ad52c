package app.future;

import io.reactivex.Single;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureBridge
{
	/**
	 * Converts the given ListenableFuture to a Single.
	 *
	 * @param future the ListenableFuture to convert
	 */
	public static <V> Single<V> fromFuture(final ListenableFuture<V> future, final Executor callbackExecutor)
	{
		return Single.create(FutureSource.create(future, callbackExecutor));
	}
}

/*
 * Relays a future callback's outcome to an RxJava single emitter, so a failure becomes onError and
 * a result becomes onSuccess, and the Single ends either way.
 */
package app.future;

import app.futures.FutureCallback;
import io.reactivex.SingleEmitter;

// Emitter adapter for Guava futures.
final class FutureCallbackAdapter<V> extends FutureCallback<V>
{
	private SingleEmitter<V> callback;
	
	FutureCallbackAdapter(final SingleEmitter<V> emitter)
	{
		callback = emitter;
	}

	@Override
	public void onFailure(final Throwable t)
	{
		callback.onError(t);
	}

	@Override
	public void onSuccess(final V result)
	{
		callback.onSuccess(result);
	}
}

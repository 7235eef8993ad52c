package app.future;

import RxFunctions.Consumer;
import observers.ConsumerSingle;

import java.util.Objects;

public final class ConsumerSubscriberFactory
{
	/**
	 * Wraps a success callback; errors go to the shared logging consumer. Null callbacks are
	 * rejected.
	 */
	public static <T> ConsumerSingle<T> ofSuccess(final Consumer<? super T> onSuccess)
	{
		Objects.requireNonNull(onSuccess, "onSuccess can't be null");
		return new ConsumerSingle<>(onSuccess, Consumers.errorConsumer);
	}
}

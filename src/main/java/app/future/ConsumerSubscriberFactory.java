/*
 * Builds a single-value RxJava observer that passes each success value to the given consumer and
 * sends any error to the shared logging consumer.
 */
package app.future;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Objects;

public final class ConsumerSubscriberFactory
{
	public static <T> ConsumerSingleObserver<T> ofSuccess(final Consumer<? super T> onSuccess)
	{
		Objects.requireNonNull(onSuccess, "onSuccess can't be null");
		return new ConsumerSingleObserver<>(onSuccess, Consumers.errorConsumer);
	}
}

/*
 * Creates an observer that ignores items, subscription and completion, and only reports errors to
 * the shared logging consumer.
 */
package app.future;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public final class ObservableFactory
{
	public static <T> LambdaObserver<T> create()
	{
		return new LambdaObserver<>(Functions.emptyConsumer(), Consumers.errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer());
	}
}

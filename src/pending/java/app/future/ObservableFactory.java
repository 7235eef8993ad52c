package app.future;

import defaults.Schedulers;
import observers.Subscriber;

public final class ObservableFactory
{
	/**
	 * Builds a subscriber that ignores values and completion and only logs errors.
	 */
	public static <T> Subscriber<T> create()
	{
		return new Subscriber<>(Schedulers.noOpConsumer(), Consumers.errorConsumer, Schedulers.noOpAction, Schedulers.noOpConsumer());
	}
}

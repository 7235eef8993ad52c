package app.future;

import io.reactivex.functions.Consumer;

/**
 * Holds one shared error consumer, an ErrorLogger, used by both observer factories.
 */
public final class Consumers
{
	public static final Consumer<Throwable> errorConsumer = new ErrorLogger();
	
}

package app.future;

import RxFunctions.Consumer;

public final class Consumers
{
	/**
	 * Shared consumer that logs every error it receives under a fixed tag.
	 */
	public static final Consumer<Throwable> errorConsumer = new ErrorLogger();
	
}

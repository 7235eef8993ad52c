/*
 * Handles errors that reached no subscriber. It strips one layer of wrapping, drops network and
 * interruption failures, and logs anything else wrapped in UnhandledException.
 */
package app.future;

import io.reactivex.functions.Consumer;
import app.prefs.Logger2;
import app.trace.WrappedException;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.ExecutionException;

public final class UnhandledErrorHandler implements Consumer<Throwable>
{
	static final class UnhandledException extends RuntimeException
	{
		UnhandledException(final Throwable cause)
		{
			super(cause);
		}
	}
	
	@Override
	public void accept(final Throwable e) throws Exception
	{
		final Throwable exception;
		// Only one level is unwrapped. For example, an ExecutionException whose cause is a
		// SocketException becomes that SocketException and is skipped.
		if(e instanceof WrappedException || e instanceof ExecutionException)
			exception = e.getCause();
		else
			exception = e;
		
		// network and interruption errors are not logged
		if (exception instanceof SocketException || exception instanceof IOException || exception instanceof InterruptedException)
			;
		else
			Logger2.log("ErrorHandler", "Unhandled exception. Log for debugging.", new UnhandledException(exception));
	}
	
	public UnhandledErrorHandler()
	{
	}
}

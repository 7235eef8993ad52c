/*
 * An error consumer that hands each throwable to Logger2 under fixed tags and does not rethrow it.
 */
package app.future;

import io.reactivex.functions.Consumer;
import app.prefs.Logger2;

final class ErrorLogger implements Consumer<Throwable>
{
	ErrorLogger()
	{
	}
	
	@Override
	public void accept(final Throwable throwable) throws Exception
	{
		Logger2.log("ErrorConsumers", "onError", throwable);
	}
}

/*
 * A singleton function that maps a ResultHolder to the list it gets by calling get() on the
 * holder's collect() result.
 */
package app.future;

import reactive.ResultHolder;
import com.renvivel.thirdparty.io.reactivex.functions.Function;

import java.util.List;

final class ListExtractor implements Function<ResultHolder<?>, List<?>>
{
	private static final ListExtractor INSTANCE = new ListExtractor();
	private ListExtractor()
	{
	}
	
	static Function instance()
	{
		return INSTANCE;
	}
	
	@Override
	public List<?> apply(final ResultHolder<?> holder) throws Exception
	{
		return holder.collect().get();
	}
	
}

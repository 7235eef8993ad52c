/*
 * Exposes the shared ListExtractor as a typed function that maps a ResultHolder to a list.
 */
package app.future;

import reactive.ResultHolder;
import com.renvivel.thirdparty.io.reactivex.functions.Function;

import java.util.List;

public final class ListMappers
{
	public static <T> Function<? super ResultHolder<T>, List<T>> mapToList()
	{
		return ListExtractor.instance();
	}
}

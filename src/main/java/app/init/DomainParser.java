/*
 * A singleton converter that turns raw response text into a ServerConfig. Null or empty text
 * yields null, and any failure while building the config is rethrown through ExceptionWrapper.
 */
package app.init;

import android.text.TextUtils;
import app.config.ServerConfig;
import app.network.ResponseConverter;
import app.prefs.ExceptionWrapper;

final class DomainParser implements ResponseConverter
{
	private static final DomainParser INSTANCE = new DomainParser();
	
	private DomainParser()
	{
	}
	
	static ResponseConverter instance()
	{
		return INSTANCE;
	}
	
	@Override
	public Object convert(final String response)
	{
		if(TextUtils.isEmpty(response))
			return null;
		
		try
		{
			return new ServerConfig(response);
		}
		catch (final Throwable e)
		{
			throw ExceptionWrapper.wrap(e);
		}
	}
}

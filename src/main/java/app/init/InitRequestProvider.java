/*
 * Builds the HTTP request for the SDK init endpoint under the given domain. It adds the API key, a
 * develop mode flag when requested, and the device's country.
 */
package app.init;

import app.setup.Config;
import domain.DomainManager;
import android.os.LocaleList;
import app.network.Provider;
import app.prefs.HttpRequest2;

final class InitRequestProvider implements Provider
{
	private final String domain;
	private final boolean developMode;
	
	private InitRequestProvider(final String domain, final boolean developMode)
	{
		this.domain = domain;
		this.developMode = developMode;
	}
	
	public static Provider create(final String domain, final boolean developMode)
	{
		return new InitRequestProvider(domain, developMode);
	}
	
	@Override
	public HttpRequest2 get()
	{
		final HttpRequest2 request = new HttpRequest2(domain + "/service/sdk/v2/init");
		DomainManager.prepare(request);

		request.put("apikey", Config.apiKeys.key);
		if (developMode)
		{
			request.put("mode", "develop");
		}
		// Takes the first locale of the default list. For example, a default locale of fr-CA sends
		// country CA.
		request.put("country", LocaleList.getDefault().get(0).getCountry());
		return request;
	}
}

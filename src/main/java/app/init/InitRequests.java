/*
 * Assembles a request builder for the init call. It loads through a DomainLoader that wraps the
 * init request provider, and DomainParser turns the reply into a ServerConfig.
 */
package app.init;

import app.config.ServerConfig;
import app.network.RequestTask;
import domain.DomainLoader;

import java.util.Objects;

public final class InitRequests
{
	public static RequestTask.RequestBuilder<ServerConfig> createDomainService(final String domain, final boolean developMode)
	{
		return new RequestTask.RequestBuilder<ServerConfig>(new DomainLoader(InitRequestProvider.create(Objects.requireNonNull(domain, "domain must not be null"), developMode)), DomainParser.instance());
	}
}

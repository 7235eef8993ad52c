package domain;

import app.network.Provider;
import app.prefs.HttpRequest2;

import java.util.Objects;

/**
 * Supplies the requests of a domain service, each built by its provider when the task runs.
 */
public final class DomainLoader implements Provider {

    private final Provider provider;

    public DomainLoader(Provider provider) {
        this.provider = Objects.requireNonNull(provider);
    }

    @Override
    public HttpRequest2 get() {
        return provider.get();
    }
}

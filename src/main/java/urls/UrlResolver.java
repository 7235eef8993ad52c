package urls;

import domain.DomainManager;

/**
 * Content urls may be given relative to the content domain; those get the domain in front.
 */
public final class UrlResolver {
    private UrlResolver() {
    }

    public static String resolveDomain(String url) {
        if (url.startsWith("/")) {
            return DomainManager.getCurrentDomain() + url;
        }
        return url;
    }
}

/*
 * Final step of downloadComponents: once every image download of a request has completed and been
 * gathered into a list, it logs completion under the request id and replaces that list with the
 * original target map.
 */
package app.idsystem;

import io.reactivex.functions.Function;
import app.prefs.Logger2;

import java.util.Map;

final class DownloadMapLogger implements Function {
    private final int requestId;
    private final Map components;

    private DownloadMapLogger(final int requestId, final Map components) {
        this.requestId = requestId;
        this.components = components;
    }

    public static Function create(final int requestId, final Map components) {
        return new DownloadMapLogger(requestId, components);
    }

    @Override
    public Object apply(final Object item) throws Exception {
        // The incoming download results are ignored; callers get back the same map passed to
        // create, keyed as ImageDownloadTarget built it.
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #getDownloadImageObservable(); done");
        return components;
    }

}

/*
 * Maps a product download response through SkuHandler.handleProductResponse, supplying the
 * download session, guid, locale and extra parameters fixed at creation, so one stream step can
 * process the server reply for that request.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.Map;

final class ProductDownloadFunction implements Function {

    /**
     * Passed through to the handler along with the response; this class never cancels it.
     */
    private final DownloadTaskCancelable session;

    private final String guid;

    private final String locale;

    /**
     * Stored without copying; changes made to the map afterwards are visible when apply runs.
     */
    private final Map params;

    private ProductDownloadFunction(DownloadTaskCancelable session, String guid,
                                    String locale, Map params) {

        this.session = session;
        this.guid = guid;
        this.locale = locale;
        this.params = params;
    }

    public static Function create(DownloadTaskCancelable session, String guid,
                                  String locale, Map params) {

        return new ProductDownloadFunction(session, guid, locale, params);
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // The emitted item must be a SkuRequests.Download.ResponseWrapper, or the cast throws
        // ClassCastException.
        return SkuHandler.handleProductResponse(session, guid, locale, params, (SkuRequests.Download.ResponseWrapper) o);
    }

}

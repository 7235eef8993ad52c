/*
 * Shared stateless converter that builds a SkuListResult directly from the raw response text.
 */
package app.makeup.net;

import app.network.ResponseConverter;
import app.prefs.ExceptionWrapper;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;

final class CustomShadeParser
    implements ResponseConverter
{

    private static final CustomShadeParser INSTANCE = new CustomShadeParser();

    private CustomShadeParser()
    {
    }

    public static ResponseConverter getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object convert(String s)
    {
        try
        {
            SkuListResult response = new SkuListResult(s);
            return response;
        }
        catch (Throwable throwable)
        {
            // Any failure in construction, checked or not, goes to ExceptionWrapper.wrap and its
            // result is thrown, so convert needs no throws clause.
            throw ExceptionWrapper.wrap(throwable);
        }
    }

}

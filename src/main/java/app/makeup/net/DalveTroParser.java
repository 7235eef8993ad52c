/*
 * Shared stateless converter that builds a SkuListResult from raw response text.
 * MakeupVersionSkuRequest uses it to parse its replies.
 */
package app.makeup.net;

import app.network.ResponseConverter;
import app.prefs.ExceptionWrapper;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;

final class DalveTroParser
    implements ResponseConverter
{

    private static final DalveTroParser INSTANCE = new DalveTroParser();

    private DalveTroParser()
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
            // Any failure is passed to ExceptionWrapper.wrap and the result thrown, so callers see
            // an unchecked failure instead of a partial result.
            throw ExceptionWrapper.wrap(throwable);
        }
    }

}

/*
 * Gson type token that fixes SkuListResponse as the parse target for SkuTypeRequest replies.
 */
package app.makeup.net;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse;
import com.google.gson.reflect.TypeToken;

class SkuTypeRequestHolder extends TypeToken<SkuListResponse>
{

    private SkuTypeRequest request;

    SkuTypeRequestHolder(SkuTypeRequest skuTypeRequest)
    {
        request = skuTypeRequest;
    }
}

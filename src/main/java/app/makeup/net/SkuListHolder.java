/*
 * Gson type token that fixes SkuListResponse as the parse target for SkuRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class SkuListHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse>
{

    private SkuRequest request;

    SkuListHolder(SkuRequest skuRequest)
    {
        request = skuRequest;
    }
}

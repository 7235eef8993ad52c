/*
 * Gson type token that fixes SkuListResult as the parse target for SkuListRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class SkuCatalogHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult>
{

    private SkuListRequest request;

    SkuCatalogHolder(SkuListRequest skuListRequest)
    {
        request = skuListRequest;
    }
}

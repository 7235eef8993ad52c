/*
 * Gson type token that fixes ProductListResponse as the parse target for SkuGuidsRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class SkuGuidsRequestHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse>
{

    private SkuGuidsRequest request;

    SkuGuidsRequestHolder(SkuGuidsRequest skuGuidsRequest)
    {
        request = skuGuidsRequest;
    }
}

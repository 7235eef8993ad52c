/*
 * Gson type token that fixes SkuListResponse as the parse target for SkuDigestRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class SkuDigestHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse>
{

    private SkuDigestRequest request;

    SkuDigestHolder(SkuDigestRequest skuDigestRequest)
    {
        request = skuDigestRequest;
    }
}

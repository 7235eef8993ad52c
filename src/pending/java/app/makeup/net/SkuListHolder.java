package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the SKU list response.
 */
class SkuListHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse>
{

    private SkuRequest request;

    SkuListHolder(SkuRequest skuRequest)
    {
        request = skuRequest;
    }
}

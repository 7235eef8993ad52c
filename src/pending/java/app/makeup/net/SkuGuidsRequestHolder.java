package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the product SKU response.
 */
class SkuGuidsRequestHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductSkuResponse>
{

    private SkuGuidsRequest request;

    SkuGuidsRequestHolder(SkuGuidsRequest skuGuidsRequest)
    {
        request = skuGuidsRequest;
    }
}

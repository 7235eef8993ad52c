package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the SKU catalog response.
 */
class SkuCatalogHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuCatalogResponse>
{

    private SkuListRequest request;

    SkuCatalogHolder(SkuListRequest skuListRequest)
    {
        request = skuListRequest;
    }
}

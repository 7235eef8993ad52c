package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the product type response.
 */
class ProductTypeHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductTypeSkuResponse>
{

    private ProductTypeRequest request;

    ProductTypeHolder(ProductTypeRequest productTypeRequest)
    {
        request = productTypeRequest;
    }
}

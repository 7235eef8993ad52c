/*
 * Gson type token that fixes SkuListResponse as the parse target for ProductTypeRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class ProductTypeHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResponse>
{

    private ProductTypeRequest request;

    ProductTypeHolder(ProductTypeRequest productTypeRequest)
    {
        request = productTypeRequest;
    }
}

package app.makeup.net;

import model.SkuTypeResponse;
import types.TypeHolder;

/**
 * Type token for the SKU type response.
 */
class SkuTypeRequestHolder extends TypeHolder<SkuTypeResponse>
{

    private SkuTypeRequest request;

    SkuTypeRequestHolder(SkuTypeRequest skuTypeRequest)
    {
        request = skuTypeRequest;
    }
}

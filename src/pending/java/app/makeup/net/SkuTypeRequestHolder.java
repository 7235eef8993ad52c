package app.makeup.net;

import model.SkuTypeResponse;
import com.google.gson.reflect.TypeToken;

/**
 * Type token for the SKU type response.
 */
class SkuTypeRequestHolder extends TypeToken<SkuTypeResponse>
{

    private SkuTypeRequest request;

    SkuTypeRequestHolder(SkuTypeRequest skuTypeRequest)
    {
        request = skuTypeRequest;
    }
}

package app.makeup.net;

import types.TypeHolder;

/**
 * Captures the response type for Gson; the request field is never read.
 */
class SkuItemHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuItemResponse>
{

    private BackgroundSkuRequest request;

    SkuItemHolder(BackgroundSkuRequest backgroundSkuRequest)
    {
        request = backgroundSkuRequest;
    }
}

package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the digest response.
 */
class SkuDigestHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDigestResponse>
{

    private SkuDigestRequest request;

    SkuDigestHolder(SkuDigestRequest skuDigestRequest)
    {
        request = skuDigestRequest;
    }
}

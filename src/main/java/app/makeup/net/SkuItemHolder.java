/*
 * Gson type token that fixes GetBackgroundsResponse as the parse target for replies to a
 * BackgroundSkuRequest.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class SkuItemHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.GetBackgroundsResponse>
{

    private BackgroundSkuRequest request;

    SkuItemHolder(BackgroundSkuRequest backgroundSkuRequest)
    {
        request = backgroundSkuRequest;
    }
}

/*
 * Gson type token that fixes DalveTroListResponse as the parse target for DalveTroContentRequest
 * replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class DalveTroContentHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroListResponse>
{

    private DalveTroContentRequest request;

    DalveTroContentHolder(DalveTroContentRequest dalveTroContentRequest)
    {
        request = dalveTroContentRequest;
    }
}

/*
 * Gson type token that fixes DalveTroResponse as the parse target for DalveTroGuidsRequest
 * replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class DalveTroGuidsHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse>
{

    private DalveTroGuidsRequest request;

    DalveTroGuidsHolder(DalveTroGuidsRequest dalveTroGuidsRequest)
    {
        request = dalveTroGuidsRequest;
    }
}

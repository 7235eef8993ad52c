/*
 * Gson type token that fixes NailLookList as the parse target for NailLookRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class NailLookHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList>
{

    private NailLookRequest request;

    NailLookHolder(NailLookRequest nailLookRequest)
    {
        request = nailLookRequest;
    }
}

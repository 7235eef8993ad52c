/*
 * Gson type token that fixes LookList as the parse target for LookRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class LookHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList>
{

    private LookRequest request;

    LookHolder(LookRequest lookRequest)
    {
        request = lookRequest;
    }
}

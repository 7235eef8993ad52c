package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the look list.
 */
class LookHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList>
{

    private LookRequest request;

    LookHolder(LookRequest lookRequest)
    {
        request = lookRequest;
    }
}

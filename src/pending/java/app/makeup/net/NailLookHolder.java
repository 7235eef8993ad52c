package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the nail look list.
 */
class NailLookHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList>
{

    private NailLookRequest request;

    NailLookHolder(NailLookRequest nailLookRequest)
    {
        request = nailLookRequest;
    }
}

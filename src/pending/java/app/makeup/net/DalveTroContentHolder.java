package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the SKU set content response.
 */
class DalveTroContentHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroContentResponse>
{

    private DalveTroContentRequest request;

    DalveTroContentHolder(DalveTroContentRequest dalveTroContentRequest)
    {
        request = dalveTroContentRequest;
    }
}

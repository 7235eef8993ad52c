package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the SKU set guids response.
 */
class DalveTroGuidsHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroGuidsResponse>
{

    private DalveTroGuidsRequest request;

    DalveTroGuidsHolder(DalveTroGuidsRequest dalveTroGuidsRequest)
    {
        request = dalveTroGuidsRequest;
    }
}

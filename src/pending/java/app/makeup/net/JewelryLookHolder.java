package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the jewelry look list.
 */
class JewelryLookHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList>
{

    private JewelryLookRequest request;

    JewelryLookHolder(JewelryLookRequest jewelryLookRequest)
    {
        request = jewelryLookRequest;
    }
}

/*
 * Gson type token that fixes JewelryLookList as the parse target for JewelryLookRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class JewelryLookHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList>
{

    private JewelryLookRequest request;

    JewelryLookHolder(JewelryLookRequest jewelryLookRequest)
    {
        request = jewelryLookRequest;
    }
}

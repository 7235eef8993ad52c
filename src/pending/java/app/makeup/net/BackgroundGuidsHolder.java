package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the template list response.
 */
class BackgroundGuidsHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background.TemplateListResponse>
{

    private BackgroundGuidsRequest request;

    BackgroundGuidsHolder(BackgroundGuidsRequest backgroundGuidsRequest)
    {
        request = backgroundGuidsRequest;
    }
}

/*
 * Subclassing TypeToken fixes TemplateListResponse as the parse target, so the Gson converter in
 * BackgroundGuidsRequest decodes replies into that type.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class BackgroundGuidsHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background.TemplateListResponse>
{

    private BackgroundGuidsRequest request;

    BackgroundGuidsHolder(BackgroundGuidsRequest backgroundGuidsRequest)
    {
        request = backgroundGuidsRequest;
    }
}

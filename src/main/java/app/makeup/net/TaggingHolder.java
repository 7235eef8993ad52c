/*
 * Gson type token that fixes TagSyncResponse as the parse target for TaggingRequest replies.
 */
package app.makeup.net;

import com.google.gson.reflect.TypeToken;

class TaggingHolder extends TypeToken<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse>
{

    private TaggingRequest request;

    TaggingHolder(TaggingRequest taggingRequest)
    {
        request = taggingRequest;
    }
}

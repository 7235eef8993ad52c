package app.makeup.net;

import types.TypeHolder;

/**
 * Type token for the tagging response.
 */
class TaggingHolder extends TypeHolder<com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TaggingResponse>
{

    private TaggingRequest request;

    TaggingHolder(TaggingRequest taggingRequest)
    {
        request = taggingRequest;
    }
}

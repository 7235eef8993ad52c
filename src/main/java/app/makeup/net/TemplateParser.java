/*
 * Shared stateless converter that maps raw response text onto TemplateIdList.Response using Gson.
 */
package app.makeup.net;

import app.network.ResponseConverter;
import json.GsonHolder;

final class TemplateParser
    implements ResponseConverter
{

    private static final TemplateParser INSTANCE = new TemplateParser();

    private TemplateParser()
    {
    }

    public static ResponseConverter getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object convert(String s)
    {
        // This parses with GsonHolder.gson, not the SettingsHolder.GSON the typed converters use,
        // so settings on one do not affect the other.
        return (com.renvivel.perfectlib.ph.template.TemplateIdList.Response)GsonHolder.gson.fromJson(s, com.renvivel.perfectlib.ph.template.TemplateIdList.Response.class);
    }

}

/*
 * Shared stateless converter whose convert hands the raw text to
 * MakeupItemMetadataRequest.parseResponse and returns its result.
 */
package app.makeup.net;

import app.network.ResponseConverter;

final class LookParser
    implements ResponseConverter
{

    private static final LookParser INSTANCE = new LookParser();

    private LookParser()
    {
    }

    public static ResponseConverter getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object convert(String s)
    {
        return MakeupItemMetadataRequest.parseResponse(s);
    }

}

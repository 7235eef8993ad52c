/*
 * Base for requests with a JSON body: subclasses build a JSONObject, getBody serializes it and
 * keeps null as null, and shouldCompressBody tells ResourceApi.request whether to gzip it.
 */
package app.network2;

import app.exception.InvalidBodyException;

import org.json.JSONObject;

public abstract class JsonRequest extends RequestBase {
    @Override
    public final String getBody() throws InvalidBodyException {
        JSONObject jsonObject = buildJsonBody();
        return (jsonObject == null) ? null : jsonObject.toString();
    }

    protected abstract JSONObject buildJsonBody() throws InvalidBodyException;

    public abstract boolean shouldCompressBody();
}

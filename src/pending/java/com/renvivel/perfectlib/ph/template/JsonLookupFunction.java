/*
 * Maps each String key to EffectRepository.access$4700 applied to the captured JSONObject and that
 * key. A non-String item throws ClassCastException.
 */
package com.renvivel.perfectlib.ph.template;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class JsonLookupFunction implements Function {
    private final JSONObject json;

    private JsonLookupFunction(JSONObject json) {
        this.json = json;
    }

    public static Function create(JSONObject json) {
        return new JsonLookupFunction(json);
    }

    @Override
    public final Object apply(Object keyValue) throws Exception {
        return EffectRepository.access$4700(json, (String) keyValue);
    }
}

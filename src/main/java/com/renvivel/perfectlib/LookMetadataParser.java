/*
 * Turns the JSON text given at construction into a list of MakeupMetadata: parse reads the
 * top-level "looks" array and builds one entry per element, in array order, parsing the text again
 * on every call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Throwables;

/** Reads the bundled look metadata (LOOK/metadata.json, {"looks": [..]}; this build's shape) as MakeupMetadata. */
final class LookMetadataParser {

    private final String json;

    LookMetadataParser(String json) {
        this.json = json;
    }

    List<MakeupMetadata> parse() {
        try {
            final JSONArray looks = new JSONObject(json).getJSONArray("looks");
            final List<MakeupMetadata> list = new ArrayList<>();
            for (int i = 0; i < looks.length(); i++) {
                list.add(new MakeupMetadata(looks.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            // Any failure, such as a missing "looks" key or a non-object element, leaves parse
            // unchecked: runtime exceptions pass through, checked ones are wrapped in a
            // RuntimeException.
            throw Throwables.propagate(e);
        }
    }
}

/*
 * Gson deserializer for FrameProvider. It reads className, backgroundSticker, rootFolder and index
 * from a JSON object. It rebuilds a StickerFrameProvider when className matches that class's
 * canonical name and throws IllegalArgumentException for any other name.
 */
package com.renvivel.perfectlib.ph.database.ymk.background;

import com.renvivel.perfectlib.fennero.camera.BackgroundConfig;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

final class FrameProviderTypeAdapter implements JsonDeserializer<FrameProvider> {

    @Override
    public final FrameProvider deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        // JsonObject.get returns null for an absent key, so a missing className, rootFolder or
        // index throws NullPointerException here.
        final String className = obj.get("className").getAsString();
        // The sticker is decoded through the Gson context, using whatever adapters that Gson
        // instance has for StickerFile.
        BackgroundConfig.StickerFile backgroundSticker = (BackgroundConfig.StickerFile) context.deserialize(obj.get("backgroundSticker"), BackgroundConfig.StickerFile.class);
        final String rootFolder= obj.get("rootFolder").getAsString();
        final int bestFrameIndex = obj.get("index").getAsInt();


        // Only StickerFrameProvider is recognised; its name must match exactly what its
        // constructor records.
        if (StickerFrameProvider.class.getCanonicalName().equals(className))
            return new StickerFrameProvider(backgroundSticker, rootFolder, bestFrameIndex);

        throw new IllegalArgumentException("Unknown class: " + className);
    }

}

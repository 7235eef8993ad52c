/*
 * Turns an FWActionButtonModel into a JSON object, using the same key names that
 * FWActionButtonDeserializer reads. A null model gives null.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWActionButtonSerializer {
    private const val BACKGROUND_COLOR = "backgroundColor"
    private const val TEXT_COLOR = "textColor"
    private const val DIVIDING_LINE_COLOR = "dividingLineColor"
    private const val SHAPE = "shape"

    fun serialize(model: FWActionButtonModel?): JSONObject? {
        if (model == null) return null

        return JSONObject().apply {
            // JSONObject.put with a null value removes the key, so null colors are left out and
            // the deserializer reads them back as null.
            put(BACKGROUND_COLOR, model.backgroundColor)
            put(TEXT_COLOR, model.textColor)
            put(SHAPE, FWShape.toRawValue(model.shape))
            put(DIVIDING_LINE_COLOR, model.dividingLineColor)
        }
    }
}

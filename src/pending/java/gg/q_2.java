/*
 * A JSON null maps to a Java null in both directions; numbers are read as doubles and narrowed to
 * float.
 */
package gg;

import json.JsonReader;
import json.JsonToken;
import json.JsonWriter;

import java.io.IOException;

/** Reads and writes nullable float values. */
final class q_2 extends v_2 {
    @Override public final Object b(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Narrowing can lose precision or overflow; for example, 1e40 becomes Infinity.
        return (float) reader.nextDouble();
    }

    @Override public final void c(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // Only the float value is validated, while the original Number is written unchanged.
            Gson.checkValidFloatingPoint(number.floatValue());
            writer.value(number);
        }
    }
}

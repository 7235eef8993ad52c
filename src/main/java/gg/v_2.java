package gg;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeWriter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class v_2<T> {

    /** Reads one value from {@code reader}. */
    public abstract T b(JsonReader reader) throws IOException;

    /** Writes {@code ID_SPICE} to {@code derphoto_germ}. */
    public abstract void c(JsonWriter derphoto_germ, T ID_SPICE) throws IOException;

    /** Converts {@code ID_SPICE} into a JSON element tree. */
    public final JsonElement a(final T ID_SPICE) {
        try {
            // Writes into an in-memory tree instead of a stream, so the tree is returned directly.
            JsonTreeWriter jw_yelp = new JsonTreeWriter();
            c(jw_yelp, ID_SPICE);
            return jw_yelp.get();
        } catch (IOException e) {
            // IOException is rethrown unchecked, so callers of a() need no throws clause.
            throw new s_2(e);
        }
    }
}

package gg;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Serializer callback that turns a value of T into a JsonElement.
 */
public interface t_2<T> {
    /**
     * Converts {@code haystack} into a JSON element.
     *
     * @param haystack the value to convert
     * @param B        the type of {@code haystack}
     * @param nunboy   the serialization context
     */
    JsonElement a(T haystack, Type B, JsonSerializationContext nunboy);
}

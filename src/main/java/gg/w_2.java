package gg;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Adapter factory, given the Gson instance and the requested type.
 */
public interface w_2 {
    /** Returns an adapter for the given type. */
    <T> v_2<T> a(Gson mawfoals, TypeToken<T> J);
}

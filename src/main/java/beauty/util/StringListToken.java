/*
 * Captures the List<String> type for Gson, since generics are erased at runtime.
 */
package beauty.util;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class StringListToken extends TypeToken<List<String>> {
}

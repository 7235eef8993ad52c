package beauty.util;

import java.util.List;

import app.reflect.TypeCapture;

/**
 * Anonymous-subclass type token that captures List<String> for Gson at runtime.
 */
class StringListToken extends TypeCapture<List<String>> {
}

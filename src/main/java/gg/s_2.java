/*
 * Wraps a message or cause as an unchecked Gson parse exception; v_2.a throws it in place of an
 * IOException.
 */
package gg;

import com.google.gson.JsonParseException;

public final class s_2 extends JsonParseException {
    public s_2(String displayError) {
        super(displayError);
    }

    public s_2(Throwable displayError) {
        super(displayError);
    }
}

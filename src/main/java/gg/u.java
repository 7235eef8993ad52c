/*
 * Unchecked Gson parse exception that carries either a message or an underlying cause.
 */
package gg;

import com.google.gson.JsonParseException;

public final class u extends JsonParseException {
    public u(String message) {
        super(message);
    }

    public u(Throwable cause) {
        super(cause);
    }
}

/*
 * An IOException subtype that carries only a message string.
 */
package json;

import java.io.IOException;

public final class JsonStreamException extends IOException {
   public JsonStreamException(String message) {
      super(message);
   }
}

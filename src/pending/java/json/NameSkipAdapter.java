/*
 * Skips the next object member name on a JsonReader. A CustomJsonReader uses its own skipName,
 * while any other reader has its peeked state rewritten directly: peeked codes 13, 12 and 14
 * become 9, 8 and 10. Any other token throws an IllegalStateException naming the token and the
 * location.
 */
package json;

import jsoninternal.JsonReaderAccess;

import java.io.IOException;

import app.json.CustomJsonReader;

final class NameSkipAdapter extends JsonReaderAccess {
   @Override
   public final void skipName(JsonReader reader) throws IOException {
      if (reader instanceof CustomJsonReader) {
         ((CustomJsonReader)reader).skipName();
      } else {
         int peeked = reader.peeked;
         int token = peeked;
         // A peeked value of 0 makes the reader compute the next token with doPeek first.
         if (peeked == 0) {
            token = reader.doPeek();
         }

         if (token == 13) {
            reader.peeked = 9;
         } else if (token == 12) {
            reader.peeked = 8;
         } else {
            if (token != 14) {
               StringBuilder message = new StringBuilder();
               message.append("Expected a name but was ");
               message.append(reader.peek());
               message.append(reader.locationString());
               throw new IllegalStateException(message.toString());
            }

            reader.peeked = 10;
         }
      }
   }
}

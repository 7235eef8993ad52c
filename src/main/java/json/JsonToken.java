/*
 * Lists the kinds of tokens a JSON stream can yield; copyValues hands out a cloned array that
 * callers may modify freely.
 */
package json;

public enum JsonToken {
   BEGIN_ARRAY,
   END_ARRAY,
   BEGIN_OBJECT,
   END_OBJECT,
   NAME,
   STRING,
   NUMBER,
   BOOLEAN,
   NULL,
   END_DOCUMENT;

   public static JsonToken[] copyValues() {
      return (JsonToken[])values().clone();
   }
}

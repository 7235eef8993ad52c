/*
 * A checked exception; OptInRequestWithFlag throws it with a JSONException's text when it can't
 * build a body.
 */
package app.exception;

/** Push-part failure: InvalidBodyException. */
public class InvalidBodyException extends Exception {
    public InvalidBodyException() {
    }

    public InvalidBodyException(String message) {
        super(message);
    }
}

/*
 * A checked exception that can be made with or without a message, so callers must catch or declare
 * it.
 */
package app.exception;

/** Push-part failure: InvalidReferrerException. */
public class InvalidReferrerException extends Exception {
    public InvalidReferrerException() {
    }

    public InvalidReferrerException(String message) {
        super(message);
    }
}

/*
 * A checked exception that can be made with or without a message, so callers must catch or declare
 * it.
 */
package app.exception;

/** Push-part failure: UnsupportedTypeException. */
public class UnsupportedTypeException extends Exception {
    public UnsupportedTypeException() {
    }

    public UnsupportedTypeException(String message) {
        super(message);
    }
}

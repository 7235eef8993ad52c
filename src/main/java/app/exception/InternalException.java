/*
 * A checked exception with an optional message, so callers must catch or declare it.
 */
package app.exception;

/** Push-part failure: InternalException. */
public class InternalException extends Exception {
    public InternalException() {
    }

    public InternalException(String message) {
        super(message);
    }
}

/*
 * A checked exception with an optional message, so callers must catch or declare it.
 */
package app.exception;

/** Push-part failure: InvalidDataException. */
public class InvalidDataException extends Exception {
    public InvalidDataException() {
    }

    public InvalidDataException(String message) {
        super(message);
    }
}

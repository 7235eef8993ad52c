/*
 * A checked exception that can be made with or without a message, so callers must catch or declare
 * it.
 */
package app.exception;

/** Push-part failure: LocaleMissingException. */
public class LocaleMissingException extends Exception {
    public LocaleMissingException() {
    }

    public LocaleMissingException(String message) {
        super(message);
    }
}

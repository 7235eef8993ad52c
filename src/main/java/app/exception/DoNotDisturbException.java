/*
 * A checked exception that can be made with or without a message, so callers must catch or declare
 * it.
 */
package app.exception;

/** Push-part failure: DoNotDisturbException. */
public class DoNotDisturbException extends Exception {
    public DoNotDisturbException() {
    }

    public DoNotDisturbException(String message) {
        super(message);
    }
}

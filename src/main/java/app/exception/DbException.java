/*
 * A checked exception carrying only an optional message.
 */
package app.exception;

/** Push-part failure: DbException. */
public class DbException extends Exception {
    public DbException() {
    }

    public DbException(String message) {
        super(message);
    }
}

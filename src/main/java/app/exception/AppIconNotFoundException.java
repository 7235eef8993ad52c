/*
 * A checked exception with no state beyond its optional message.
 */
package app.exception;

/** Push-part failure: AppIconNotFoundException. */
public class AppIconNotFoundException extends Exception {
    public AppIconNotFoundException() {
    }

    public AppIconNotFoundException(String message) {
        super(message);
    }
}

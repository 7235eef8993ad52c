/*
 * A checked exception with an optional message, so callers must catch or declare it.
 */
package app.exception;

/** Push-part failure: ImageDecodeException. */
public class ImageDecodeException extends Exception {
    public ImageDecodeException() {
    }

    public ImageDecodeException(String message) {
        super(message);
    }
}

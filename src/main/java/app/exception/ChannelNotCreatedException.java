/*
 * A checked exception with no state beyond its optional message.
 */
package app.exception;

/** Push-part failure: ChannelNotCreatedException. */
public class ChannelNotCreatedException extends Exception {
    public ChannelNotCreatedException() {
    }

    public ChannelNotCreatedException(String message) {
        super(message);
    }
}

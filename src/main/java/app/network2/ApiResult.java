/*
 * Immutable outcome of a network call: a success flag, a code that is either an HTTP status or an
 * internal code such as 1008, and a message that stays null with the two-argument constructor.
 */
package app.network2;

public class ApiResult {

    private final boolean success;
    private final int code;
    private final String message;

    public ApiResult(boolean success, int code) {
        this.success = success;
        this.code = code;
        this.message = null;
    }

    public ApiResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}

package app.errors;

/** A request that could not be built: an SMP error code and message. */
public class RequestError extends Exception {
    private final String code;
    private final String errorMessage;

    public RequestError(String code, String errorMessage) {
        super(code + " " + errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Turns an error code from ResourceApi into a failed PushResult whose Bundle holds an error code
 * string and a message.
 */
package app.network2;

import app.push.PushResult;

import android.os.Bundle;

public class ErrorResponseFactory {

    public static PushResult buildErrorResult(int networkError, String message) {
        Bundle bundle = new Bundle();

        // Codes below 1000 are HTTP statuses from a ServerError, so the server text is appended,
        // e.g. 500 with "x" gives SMP_0501 and "Internal server error - x".
        if (networkError < 1000) {
            bundle.putString("error_code", "SMP_0501");
            bundle.putString("error_message", "Internal server error - " + message);

            return new PushResult(false, bundle);
        } else if (networkError == 1002
                || networkError == 1003
                || networkError == 1010) {
            // 1002, 1003 and 1010 are the no-connection, timeout and other-network codes that
            // ResourceApi.errorToResult produces.
            bundle.putString("error_code", "SMP_0301");
            bundle.putString("error_message", "Network is not available");
        } else if (networkError == 1015) {
            bundle.putString("error_code", "SMP_0502");
            bundle.putString("error_message", "Invalid server response");
        } else {
            // Any remaining code, such as 1008 for invalid parameters or 1100 for an unknown
            // error, lands here.
            bundle.putString("error_code", "SMP_0401");
            bundle.putString("error_message", "Internal error");
        }

        return new PushResult(false, bundle);
    }
}

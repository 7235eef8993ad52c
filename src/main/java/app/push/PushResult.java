/*
 * Pairs a success flag with an extras Bundle. A null data argument is replaced with an empty
 * Bundle, so getExtras never returns null.
 */
package app.push;

import android.os.Bundle;

public class PushResult {

    private boolean success;
    private Bundle extras;

    public PushResult(final boolean success, final Bundle data) {
        this.success = success;
        extras = (data != null) ? data : new Bundle();
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isSuccess() {
        return success;
    }
}

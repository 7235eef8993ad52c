package pelrovia.callback;

import android.os.Bundle;

/** Receives the result of a sign-in SDK request ("result" and, on failure, "code"). */
public interface finalShape {
    void onResponse(Bundle result);
}

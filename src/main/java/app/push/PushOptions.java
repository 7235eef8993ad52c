/*
 * Option holder for push initialization. Debug, sandbox and secret have getters only and keep
 * their defaults of false, false and null. Identity mode defaults to DEVICE_BASED and has a setter
 * that returns this for chaining.
 */
package app.push;

import android.text.TextUtils;

public class PushOptions {

    private boolean debugEnabled = false;
    private IdentityScope identityMode = IdentityScope.DEVICE_BASED;
    private String secret = null;
    private boolean sandboxEnabled = false;


    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    public IdentityScope getIdentityMode() {
        return identityMode;
    }

    public String getSecret() {
        return secret;
    }


    public PushOptions setIdentityMode(IdentityScope identityMode) {
        this.identityMode = identityMode;
        return this;
    }


    @Override
    public String toString() {
        StringBuilder configs = new StringBuilder();
        configs.append(" D:").append(debugEnabled);
        configs.append(" O:").append(identityMode);
        // Prints only whether a secret is set, never its text; a null or empty secret both print
        // false.
        configs.append(" S:").append(!TextUtils.isEmpty(secret));
        configs.append(" M:").append(sandboxEnabled);

        return configs.toString();
    }
}

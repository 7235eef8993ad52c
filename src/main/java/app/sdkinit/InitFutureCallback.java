/*
 * Watches the shared init future. Success is only logged, so the completed future stays cached for
 * later callers, while failure clears SdkInitHandler.future under LOCK so the next enqueue starts
 * a fresh init.
 */
package app.sdkinit;

import app.futures.FutureCallback;
import app.config.ServerConfig;
import app.prefs.Logger2;

final class InitFutureCallback extends FutureCallback<ServerConfig> {
    private SdkInitHandler owner;

    InitFutureCallback(SdkInitHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ServerConfig result) {
        Logger2.info("SDKInitHandler", "[requestInit] onSuccess. result=" + result.getProductionDomain());
    }

    @Override
    @SuppressWarnings("PMD.AvoidSynchronizedStatement")
    public void onFailure(Throwable t) {
        Logger2.error("SDKInitHandler", "[requestInit] onFailure", t);
        synchronized (SdkInitHandler.LOCK) {
            Logger2.info("SDKInitHandler", "[requestInit] reset future");
            // Without this reset every later enqueue would keep returning the same failed future.
            owner.future = null;
            Logger2.info("SDKInitHandler", "[requestInit] future reset");
        }
        Logger2.info("SDKInitHandler", "[requestInit] onFailure. exit");
    }
}

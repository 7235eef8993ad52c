/*
 * Stores the domains from a successful init response and applies them to DomainManager, then
 * passes the same config on unchanged so the last stage can complete the init future with it.
 */
package app.sdkinit;

import app.config.ServerConfig;
import domain.DomainManager;
import app.prefs.Logger2;
import app.settings.SettingsManager;

import io.reactivex.functions.Function;

final class DomainUpdateFunction implements Function<ServerConfig, ServerConfig> {
    /**
     * Holds no state, so one shared instance serves every init pipeline.
     */
    private static final DomainUpdateFunction INSTANCE = new DomainUpdateFunction();

    private DomainUpdateFunction() {
    }

    public static Function<ServerConfig, ServerConfig> getInstance() {
        return INSTANCE;
    }

    @Override
    @SuppressWarnings("PMD.AvoidSynchronizedStatement")
    public ServerConfig apply(ServerConfig config) throws Exception {
        Logger2.info("SDKInitHandler", "[startInit] update setting by response start");

        Logger2.info("SDKInitHandler", "[updateDomainByResponse] start");
        // Holding the shared SdkInitHandler.LOCK keeps these settings writes and the DomainManager
        // update from interleaving with applyPreviewMode, enqueue or resetInitState, which take
        // the same lock.
        synchronized (SdkInitHandler.LOCK) {
            Logger2.info("SDKInitHandler", "[updateDomainByResponse] enter critical section");
            SettingsManager.getInstance().putStringIfChanged("TESTBED_DOMAIN", config.getTestBedDomain());
            SettingsManager.getInstance().putStringIfChanged("PRODUCTION_DOMAIN", config.getProductionDomain());
            SettingsManager.getInstance().putStringIfChanged("HE_SERVER_DOMAIN", config.getHeServerDomain());
            DomainManager.updateFromConfig(config);

            Logger2.info("SDKInitHandler", "[updateDomainByResponse] Update domain finished. current domain=" + DomainManager.getCurrentDomain());
            Logger2.info("SDKInitHandler", "[updateDomainByResponse] exit critical section");
        }
        Logger2.info("SDKInitHandler", "[updateDomainByResponse] end");

        Logger2.info("SDKInitHandler", "[startInit] update setting by response end");
        // Returning the input keeps the stream's value for InitSuccessConsumer.
        return config;
    }
}

/*
 * Defers PerfectLib.loadConfiguration for one Configuration: the object is captured at creation,
 * and each call returns the result of loading it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ConfigurationLoadCallable implements Callable {
    private final Configuration configuration;

        private ConfigurationLoadCallable(Configuration configuration) {
                this.configuration = configuration;
        }

        public static Callable create(Configuration configuration) {
                return new ConfigurationLoadCallable(configuration);
        }

    @Override
    public final Object call() throws Exception {
        // Exceptions from the load propagate to whoever invoked call.
        return PerfectLib.loadConfiguration(this.configuration);
    }
}

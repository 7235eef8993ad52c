/*
 * Callable bound to one Configuration. It defers PerfectLib.access$7000 with that configuration
 * until an executor calls it, then returns that result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ConfigurationCallable3 implements Callable {
    private final Configuration configuration;

    private ConfigurationCallable3(Configuration configuration) {
        this.configuration = configuration;
    }

    public static Callable create(Configuration configuration) {
        return new ConfigurationCallable3(configuration);
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.access$7000(this.configuration);
    }
}

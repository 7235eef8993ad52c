/*
 * RxJava Action that runs PerfectLib.initWithConfiguration with the Configuration captured at
 * creation; any exception from that call propagates out of run into the reactive chain.
 */
package com.renvivel.perfectlib;

final class ConfigurationInitAction implements io.reactivex.functions.Action {
    private final Configuration configuration;

    private ConfigurationInitAction(Configuration configuration) {
        this.configuration = configuration;
    }

    public static io.reactivex.functions.Action create(Configuration configuration) {
        return new ConfigurationInitAction(configuration);
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.initWithConfiguration(this.configuration);
    }
}

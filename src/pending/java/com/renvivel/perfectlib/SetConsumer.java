package com.renvivel.perfectlib;

import java.util.Set;

/**
 * Applies the emitted Set together with the configuration and executor captured at creation.
 */
final class SetConsumer implements RxFunctions.Consumer {

    private final Configuration configuration;
    private final com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 executor;

    private SetConsumer(Configuration configuration,
            com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 executor) {
        this.configuration = configuration;
        this.executor = executor;
    }

    public static RxFunctions.Consumer create(Configuration configuration,
            com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 executor) {
        return new SetConsumer(configuration, executor);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // A non-Set emission fails the cast before any work runs.
        PerfectLib.access$7500(configuration, executor, (Set) obj);
    }
}

/*
 * Completes library start-up: takes a Set from an RxJava stream and hands it, with the
 * configuration and a Guava SettableFuture, to PerfectLib.onInitialized.
 */
package com.renvivel.perfectlib;

import java.util.Set;

final class SetConsumer implements io.reactivex.functions.Consumer {

    private final Configuration configuration;
    /**
     * Holds a Guava SettableFuture, whatever its field name; it is passed on to onInitialized and
     * never used here.
     */
    private final com.google.common.util.concurrent.SettableFuture executor;

    private SetConsumer(Configuration configuration,
            com.google.common.util.concurrent.SettableFuture executor) {
        this.configuration = configuration;
        this.executor = executor;
    }

    public static io.reactivex.functions.Consumer create(Configuration configuration,
            com.google.common.util.concurrent.SettableFuture executor) {
        return new SetConsumer(configuration, executor);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        PerfectLib.onInitialized(configuration, executor, (Set) obj);
    }
}

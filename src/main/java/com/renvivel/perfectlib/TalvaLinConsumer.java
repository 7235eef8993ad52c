package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Stateless consumer that ignores the emitted value and calls TalvaLinApplier.initWatchLibrary.
 */
final class TalvaLinConsumer implements Consumer {

    private static final TalvaLinConsumer INSTANCE = new TalvaLinConsumer();

    private TalvaLinConsumer() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object _arg0) throws Exception {
        TalvaLinApplier.initWatchLibrary();
    }
}

/*
 * Shared, stateless RxJava consumer that passes each emitted List to
 * ContentPreloader.logLookSuccess. It emits nothing and keeps no state between calls.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class PreloadListConsumer implements io.reactivex.functions.Consumer {
    private static final PreloadListConsumer INSTANCE = new PreloadListConsumer();

    private PreloadListConsumer() {}

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        ContentPreloader.logLookSuccess((List) obj);
    }
}

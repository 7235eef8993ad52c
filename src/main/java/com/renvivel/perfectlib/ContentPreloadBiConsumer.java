/*
 * Stateless collector step that casts the accumulator to HashMap and the element to a LookEntry,
 * then passes both to ContentPreloader.putLookVersion.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;

final class ContentPreloadBiConsumer implements io.reactivex.functions.BiConsumer {

    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final ContentPreloadBiConsumer instance = new ContentPreloadBiConsumer();

    private ContentPreloadBiConsumer() {
    }

    public static io.reactivex.functions.BiConsumer instance() {
        return instance;
    }

    @Override
    public final void accept(Object list, Object item) throws Exception {
        ContentPreloader.putLookVersion((HashMap) list, (ContentPreloader.LookInfo.LookEntry) item);
    }
}

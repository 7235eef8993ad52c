/*
 * Shared stateless RxJava BiConsumer that merges the second argument, a Map, into the first, a
 * ConcurrentHashMap; on duplicate keys the incoming value wins, and a null key or value throws
 * NullPointerException.
 */
package app.idsystem;

import io.reactivex.functions.BiConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class  PutAllConsumer implements BiConsumer {
    private static final PutAllConsumer instance = new PutAllConsumer();

    private PutAllConsumer() {
    }

    public static BiConsumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(final Object object, final Object object2){
        ((ConcurrentHashMap) object).putAll((Map) object2);
    }
}

/*
 * RxJava consumer that casts each emitted value to String and gives it, with the map captured at
 * creation, to DownloadMakeupTask.putEntry; the constructor keeps the map reference itself.
 */
package app.idsystem;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class MapPutConsumer implements Consumer {
    private final Map map;

    private MapPutConsumer(Map map) {
        this.map = map;
    }

    public static Consumer create(Map map) {
        return new MapPutConsumer(map);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloads.DownloadMakeupTask.putEntry(map, (String) object);
    }
}

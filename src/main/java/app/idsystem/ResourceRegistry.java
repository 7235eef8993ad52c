package app.idsystem;

import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import makeup.template.ThumbnailTemplate;

/**
 * Maps keys to image download targets. EMPTY uses an immutable empty map, so callers must not
 * modify its entries.
 */
public class ResourceRegistry {
    public static final ResourceRegistry EMPTY = new ResourceRegistry();
    public final Map<String, ImageDownloadTarget> entries;

    private ResourceRegistry() {
        this(Collections.emptyMap());
    }

    public ResourceRegistry(final Map<String, ImageDownloadTarget> map) {
        entries = map;
    }

    /**
     * Adds effect, style and filter pairs, each paired with a Long, to the shared target map.
     */
    public static final class ResourceRegistryData extends ResourceRegistry {
        /**
         * All collections here are immutable and empty; adding to them throws.
         */
        public static final ResourceRegistryData EMPTY_DATA = new ResourceRegistryData();
        public final Collection<Pair<ItemTemplate, Long>> effectPairs;
        public final Collection<Pair<ThumbnailTemplate, Long>> stylePairs;
        public final Collection<Pair<PaletteData, Long>> filterPairs;

        private ResourceRegistryData() {
            this(Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
        }

        /**
         * Collections are stored as given, not copied.
         */
        ResourceRegistryData(final Collection<Pair<ItemTemplate, Long>> collection,
                             final Collection<Pair<ThumbnailTemplate, Long>> collection2,
                             final Collection<Pair<PaletteData, Long>> collection3,
                             final Map<String, ImageDownloadTarget> map) {
            super(map);
            effectPairs = collection;
            stylePairs = collection2;
            filterPairs = collection3;
        }
    }
}

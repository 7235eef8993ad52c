/*
 * Guava cache loader that maps a palette id key to its color list by asking EffectRepository for
 * the palette and then for that palette's colors.
 */
package makeup.look;

import com.renvivel.perfectlib.ph.template.EffectRepository;

import com.google.common.cache.CacheLoader;

final class CachedLookCacheLoader extends CacheLoader
{
    CachedLookCacheLoader(final CachedLookCollection collection) {
        this.collection = collection;
    }

    @Override
    public final Object load(final Object k) throws Exception {
        return EffectRepository.getColors(EffectRepository.getPalette((String) k));
    }

    private CachedLookCollection collection;
}

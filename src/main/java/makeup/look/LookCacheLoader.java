/*
 * Guava cache loader that turns a palette id key into that palette's colors, fetching the palette
 * and then its colors from EffectRepository.
 */
package makeup.look;

import com.renvivel.perfectlib.ph.template.EffectRepository;

import com.google.common.cache.CacheLoader;

final class LookCacheLoader extends CacheLoader
{
    LookCacheLoader(final LookCollection collection) {
        this.collection = collection;
    }

    @Override
    public final Object load(final Object k) throws Exception {
        return EffectRepository.getColors(EffectRepository.getPalette((String) k));
    }

    private LookCollection collection;
}

/*
 * Represents a look as an ordered list of color units, each holding a pattern id, a palette id, a
 * SKU guid, a palette color index, a mask index and its own color list. The constructor rebuilds
 * each given unit into a private list, the pattern and palette getters answer from the first unit,
 * and getColors picks one color per unit. needsRefresh compares each unit's picked color with what
 * EffectRepository now returns for that unit's palette, loading palettes through a Guava cache
 * built for that one call.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.common.cache.CacheBuilder;

public final class CachedLookCollection extends MakeupLook {
    private final List<CachedColorUnit> units = new ArrayList<CachedColorUnit>();

    public CachedLookCollection(final SkuEntity metadata, final List<CachedColorUnit> units) {
        super(metadata);
        this.copyUnits(units);
    }

    private void copyUnits(final List<CachedColorUnit> units)
    {
        this.units.clear();
        for (final CachedColorUnit unit : units) {
            // Each unit is rebuilt rather than stored, so this look shares neither the caller's
            // list nor its unit objects.
            this.units.add(new CachedColorUnit(unit.patternId, unit.paletteId, unit.skuGuid, unit.paletteColorIndex, unit.patternMaskIndex, unit.colors));
        }
    }

    @Override
    public final String getPatternId() {
        // Null for a look with no units; otherwise the first unit's pattern id, whatever later
        // units hold.
        return !this.units.isEmpty() ? this.units.get(0).patternId : null;
    }

    @Override
    public final String getPaletteId() {
        return !this.units.isEmpty() ? this.units.get(0).paletteId : null;
    }

    @Override
    public final List<MakeupColor> getColors() {
        final List<MakeupColor> colors = new ArrayList<MakeupColor>();
        for (final CachedColorUnit unit : this.units) {
            // Units whose index is not below their list size are skipped, so the result can be
            // shorter than the unit list; with indexes 1 and 4 over two 3-color lists, one color
            // comes back.
            if (unit.paletteColorIndex < unit.colors.size()) {
                colors.add(unit.colors.get(unit.paletteColorIndex));
            }
        }
        return colors;
    }

    public final List<CachedColorUnit> getUnits() {
        return Collections.unmodifiableList(this.units);
    }

    public final boolean needsRefresh() {
        final LoadingCache<String, List<MakeupColor>> colors =
                CacheBuilder.newBuilder().build(new CachedLookCacheLoader(this));
        for (final CachedColorUnit unit : this.units) {
            final List<MakeupColor> unitColors = colors.getUnchecked(unit.getPaletteId());
            // A unit passes only if its index lies inside both lists and the two colors at it are
            // equal and agree on shimmer; for example, index 2 against a repository list of two
            // colors fails the first test, so the method returns true.
            if (!(unit.getPaletteColorIndex() < unitColors.size() &&
                    unit.getPaletteColorIndex() < unit.getColors().size() &&
                    unitColors.get(unit.getPaletteColorIndex()).equals(unit.getColors().get(unit.getPaletteColorIndex())) &&
                            unitColors.get(unit.getPaletteColorIndex()).isShimmer() == unit.getColors().get(unit.getPaletteColorIndex()).isShimmer())) {
                colors.invalidateAll();
                return true;
            }
        }
        // Reached only when every unit passed, which includes a look with no units.
        colors.invalidateAll();
        return false;
    }

    @Override
    public final String toString() {
        return "Sku guid=" + (this.getFirstSku() == null ? "NULL metadata" : this.getFirstSku().getGuid()) +
                ", getColorUnits=" + Collections.unmodifiableList(this.units);
    }

    public final static class CachedColorUnit {
        private final String patternId;
        private final String paletteId;
        private final int paletteColorIndex;
        private final int patternMaskIndex;
        private final String skuGuid;
        private final List<MakeupColor> colors;

        public CachedColorUnit(final String patternId,
                               final String paletteId,
                               final String skuGuid,
                               final int paletteColorIndex,
                               final int patternMaskIndex,
                               final List<MakeupColor> colors) {
            this.patternId = patternId;
            this.paletteId = paletteId;
            this.skuGuid = skuGuid;
            this.paletteColorIndex = paletteColorIndex;
            this.patternMaskIndex = patternMaskIndex;
            // Builds a separate list, wrapping each given color in a new MakeupColor, so later
            // changes to the caller's list do not reach this unit.
            this.colors = new ArrayList<MakeupColor>();

            for (final MakeupColor color : colors) {
                this.colors.add(new MakeupColor(color));
            }
        }

        public final String getPatternId() {
            return this.patternId;
        }

        public final String getPaletteId() {
            return this.paletteId;
        }

        public final int getPaletteColorIndex() {
            return this.paletteColorIndex;
        }

        public final List<MakeupColor> getColors() {
            return Collections.unmodifiableList(this.colors);
        }

        @Override
        public final String toString() {
            String ret = "patternId=" + this.patternId;
            ret += ", paletteId=" + this.paletteId;
            ret += ", paletteColorIndex=" + this.paletteColorIndex;
            ret += ", patternMaskIndex=" + this.patternMaskIndex;
            ret += ", colors=" + this.colors;
            return ret;
        }
    }
}

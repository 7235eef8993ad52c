/*
 * Builds a look from an ordered list of color units, each carrying pattern and palette ids, a SKU
 * guid, a color index into its palette, a mask index and a color list. Construction copies the
 * units, the pattern and palette ids come from the first unit, and getColors gathers the color
 * each unit selects. needsRefresh checks those stored colors against the palettes EffectRepository
 * currently returns, going through a Guava cache made for that call and then emptied.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.common.cache.CacheBuilder;

public final class LookCollection extends MakeupLook {
    private final List<ColorUnit> units = new ArrayList<ColorUnit>();
    
    public LookCollection(final SkuEntity metadata, final List<ColorUnit> units) {
        super(metadata);
        this.copyUnits(units);
    }

    private void copyUnits(final List<ColorUnit> units)
    {
        this.units.clear();
        for (final ColorUnit unit : units) {
            // Creates a new unit per entry, so neither the caller's list nor its units are held by
            // this look.
            this.units.add(new ColorUnit(unit.patternId, unit.paletteId, unit.skuGuid, unit.paletteColorIndex, unit.patternMaskIndex, unit.colors));
        }
    }

    @Override
    public final String getPatternId() {
        // With no units this is null; otherwise only the first unit's pattern id counts.
        return !this.units.isEmpty() ? this.units.get(0).patternId : null;
    }

    @Override
    public final String getPaletteId() {
        return !this.units.isEmpty() ? this.units.get(0).paletteId : null;
    }

    @Override
    public final List<MakeupColor> getColors() {
        final List<MakeupColor> colors = new ArrayList<MakeupColor>();
        for (final ColorUnit unit : this.units) {
            // An index at or past the unit's list size drops that unit from the result; for two
            // 3-color units with indexes 0 and 3 the list holds just one color.
            if (unit.paletteColorIndex < unit.colors.size()) {
                colors.add(unit.colors.get(unit.paletteColorIndex));
            }
        }
        return colors;
    }

    public final List<ColorUnit> getUnits() {
        return Collections.unmodifiableList(this.units);
    }
    
    public final boolean needsRefresh() {
        final LoadingCache<String, List<MakeupColor>> colors =
            CacheBuilder.newBuilder().build(new LookCacheLoader(this));
        for (final ColorUnit unit : this.units) {
            final List<MakeupColor> unitColors = colors.getUnchecked(unit.getPaletteId());
            // The unit is up to date only if its index is in range for both lists and both colors
            // there are equal with the same shimmer flag; an index of 3 with a 3-color repository
            // list fails at once and true is returned.
            if (!(unit.getPaletteColorIndex() < unitColors.size() &&
                unit.getPaletteColorIndex() < unit.getColors().size() &&
                unitColors.get(unit.getPaletteColorIndex()).equals(unit.getColors().get(unit.getPaletteColorIndex())) &&
                unitColors.get(unit.getPaletteColorIndex()).isShimmer() == unit.getColors().get(unit.getPaletteColorIndex()).isShimmer())) {
                // The first failing unit ends the scan after the cache entries are dropped.
                colors.invalidateAll();
                return true;
            }
        }
        // Only reached when all units passed, including when there are none.
        colors.invalidateAll();
        return false;
    }

    @Override
    public final String toString() {
        return "Sku guid=" + (this.getFirstSku() == null ? "NULL metadata" : this.getFirstSku().getGuid()) +
            ", getColorUnits=" + Collections.unmodifiableList(this.units);
    }
    
    public final static class ColorUnit {
        private final String patternId;
        private final String paletteId;
        private final int paletteColorIndex;
        private final int patternMaskIndex;
        private final String skuGuid;
        private final List<MakeupColor> colors;

        public ColorUnit(final String patternId,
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
            // A separate list whose entries are new MakeupColor wrappers, so later edits to the
            // passed list do not reach this unit.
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

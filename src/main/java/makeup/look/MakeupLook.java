/*
 * Base look holding an unchangeable SKU list plus pattern, palette and style ids, a color list, a
 * strength, a label and a style name. Each constructor first settles the SKU list, either through
 * the private list constructor or as a single empty SKU, and then fills the other fields, wrapping
 * each color in a new MakeupColor. The copy constructor takes another look's values, or defaults
 * when it is null, and reads that look's pattern and palette ids through the overridable getters.
 */
package makeup.look;

import app.prefs.CollectionUtils;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakeupLook {
    /**
     * Never reassigned; each constructor stores an unmodifiable list, so the list can be shared
     * between copies.
     */
    private final List<SkuEntity> skus;
    private String patternId;
    private String paletteId;
    private String styleId;
    private final List<MakeupColor> colors = new ArrayList<MakeupColor>();
    private int strength;
    private String label;
    private String styleName;

    public MakeupLook() {
        // The no-argument look holds exactly one SKU, SkuEntity.EMPTY, so getFirstSku returns it
        // rather than null.
        this.skus = Collections.singletonList(SkuEntity.EMPTY);
    }

    public MakeupLook(final SkuEntity sku) {
        // A single SKU, even null, becomes a one-element list that the private constructor copies.
        this(Collections.singletonList(sku));
    }

    public MakeupLook(final SkuEntity skuEntity,
                      final String patternId,
                      final String paletteId,
                      final String subtitle,
                      final String styleId,
                      final Iterable<MakeupColor> colors,
                      final int intensity) {
        this(skuEntity);
        this.patternId = patternId;
        this.paletteId = paletteId;
        this.styleId = styleId;
        this.strength = intensity;
        this.label = subtitle;
        // Colors are added in iteration order; a null iterable throws here.
        for (final MakeupColor color : colors) {
            this.colors.add(new MakeupColor(color));
        }
    }

    public MakeupLook(final SkuEntity skuEntity,
                      final String styleName,
                      final String patternId,
                      final String paletteId,
                      final String subtitle,
                      final String styleId,
                      final Iterable<MakeupColor> colors,
                      final int intensity) {
        this(skuEntity);
        this.styleName = styleName;
        this.patternId = patternId;
        this.paletteId = paletteId;
        this.styleId = styleId;
        this.strength = intensity;
        this.label = subtitle;
        for (final MakeupColor color : colors) {
            this.colors.add(new MakeupColor(color));
        }
    }

    private MakeupLook(final List<SkuEntity> skus) {
        this.skus = Collections.unmodifiableList(new ArrayList<SkuEntity>(skus));
    }

    public MakeupLook(final MakeupLook other) {
        // A null source gives an empty SKU list, so getFirstSku then returns null; otherwise the
        // source's list object itself is kept.
        this.skus = (other == null) ? Collections.<SkuEntity>emptyList() : other.skus;
        // Goes through the getters, so copying a collection subclass picks up its first unit's
        // ids.
        this.patternId = (other == null) ? null : other.getPatternId();
        this.paletteId = (other == null) ? null : other.getPaletteId();
        this.label = (other == null) ? null : other.label;
        this.styleId = (other == null) ? null : other.styleId;
        this.strength = (other == null) ? 0 : other.strength;
        if (other != null) {
            // Reads the source's own color field, not getColors, and styleName is never copied, so
            // it stays null.
            for (final MakeupColor color : other.colors) {
                this.colors.add(new MakeupColor(color));
            }
        }
    }

    public String getPatternId() {
        return this.patternId;
    }

    public String getPaletteId() {
        return this.paletteId;
    }

    public List<MakeupColor> getColors() {
        // Returns the live list here, while collection subclasses build a new list on every call.
        return this.colors;
    }

    /**
     * 첫번째 SKU 정보를 반환해준다.
     */
    public final SkuEntity getFirstSku() {
        // Null only for an empty SKU list, which arises only from copying a null look; the first
        // entry itself may be null.
        return CollectionUtils.isEmpty(this.skus) ? null : this.skus.get(0);
    }

    public final String getStyleName() {
        return this.styleName;
    }

    public final int getStrength() {
        return this.strength;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        String ret = "Skus=" + this.skus;
        ret += ", getStyleID=" + this.styleId;
        ret += ", getPatternID=" + this.getPatternId();
        ret += ", getPaletteID=" + this.getPaletteId();
        ret += ", getStrength=" + this.strength;
        ret += ", getColors=" + this.getColors();
        return ret;
    }
}

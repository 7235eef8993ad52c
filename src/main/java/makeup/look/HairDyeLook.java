/*
 * Hair dye look that copies a base look and, when given a payload, lays the payload's colors out
 * as three parallel lists of palette id, color intensity and shine intensity. It also takes the
 * ombre range and line offset, the pattern type and a switch flag from the payload. Index i in
 * each list belongs to the same payload color.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.HairDyePayload;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HairDyeLook extends MakeupLook {

    /**
     * Palette 목록
     */
    private final List<String> palettes = new ArrayList<String>();

    /**
     * {@link #palettes}에 대응되는 shininess 목록
     */
    private final List<Integer> shineIntensities = new ArrayList<Integer>();

    /**
     * {@link #palettes}에 대응되는 color 목록
     */
    private final List<Integer> colorIntensities = new ArrayList<Integer>();
    /**
     * -1000 stays only when no payload is given; the payload constructor overwrites both ombre
     * fields.
     */
    private float ombreRange = -1000f;
    private float ombreLineOffset = -1000f;
    private YMKPrimitiveData.HairDyePatternType patternType = YMKPrimitiveData.HairDyePatternType.NONE;

    private boolean switchColor = false;
    
    /**
     * Copies only the base look; the dye lists stay empty, the pattern type NONE and the switch
     * flag false.
     */
    public HairDyeLook(final MakeupLook look) {
        super(look);
    }

    public HairDyeLook(final MakeupLook look, final HairDyePayload payload) {
        super(look);


        // Builds local lists first and then replaces the fields' contents, so all three lists end
        // up the same length and in payload order.
        final List<HairDyePayload.Color> dyeColors = payload.getColors();
        List<String> palettes = new ArrayList<String>();
        List<Integer> colorIntensities = new ArrayList<Integer>();
        List<Integer> shineIntensities = new ArrayList<Integer>();
        for (HairDyePayload.Color color : dyeColors) {
            palettes.add(color.getPalette());
            colorIntensities.add(color.getColorIntensity());
            shineIntensities.add(color.getShineIntensity());
        }

        this.palettes.clear();
        this.palettes.addAll(palettes);

        this.shineIntensities.clear();
        this.shineIntensities.addAll(shineIntensities);

        this.colorIntensities.clear();
        this.colorIntensities.addAll(colorIntensities);

        this.ombreLineOffset = payload.getOmbreLineOffset();
        this.ombreRange = payload.getOmbreRange();
        this.switchColor = payload.isSwitchColor();
        this.patternType = payload.getHairDyePatternType();
    }

    public final List<String> getPalettes() {
        return Collections.unmodifiableList(this.palettes);
    }

    public final boolean isSwitchColor() {
        return this.switchColor;
    }

    public final List<Integer> getColorIntensities() {
        // Returns the live list, unlike getPalettes, so a caller's changes reach this look.
        return this.colorIntensities;
    }
}

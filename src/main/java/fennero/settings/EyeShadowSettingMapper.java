/*
 * Turns one EyeShadowLinerPayload.Setting into a LookCollection.ColorUnit by copying its pattern,
 * palette, sub-palette, palette color index, pattern mask index and colors, in that order; one
 * shared instance serves as the Function for list transforms.
 */
package fennero.settings;

import com.renvivel.perfectlib.fennero.camera.EyeShadowLinerPayload;

import com.google.common.base.Function;

import makeup.look.LookCollection;

final class EyeShadowSettingMapper implements Function {

    private static final EyeShadowSettingMapper INSTANCE = new EyeShadowSettingMapper();

    private EyeShadowSettingMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) {
        // Input must be an EyeShadowLinerPayload.Setting; any other object makes this cast throw
        // ClassCastException.
        EyeShadowLinerPayload.Setting setting = (EyeShadowLinerPayload.Setting) input;
        return new LookCollection.ColorUnit(setting.getPatternId(),
                                            setting.getPaletteId(),
                                            setting.getSubPaletteId(),
                                            setting.getPaletteColorIndex(),
                                            setting.getPatternMaskIndex(),
                                            setting.getColors());
    }
}

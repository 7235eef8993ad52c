/*
 * Converts lip liner payload settings into cached color units for
 * MakeupSettingCache.buildLipLiner, which hands the single shared mapper to
 * ListTransforms.transform.
 */
package fennero.settings;

import com.renvivel.perfectlib.fennero.camera.LipLinerPayload;

import com.google.common.base.Function;

import makeup.look.CachedLookCollection;

/**
 * Stateless shared instance that maps each LipLinerPayload.Setting to a
 * CachedLookCollection.CachedColorUnit, field for field.
 */
final class LipLinerSettingMapper implements Function {

    /**
     * Created eagerly when the class loads. The mapper has no fields, so one instance serves every
     * caller.
     */
    private static final LipLinerSettingMapper INSTANCE = new LipLinerSettingMapper();

    /**
     * Private, so getInstance is the only way to obtain the mapper.
     */
    private LipLinerSettingMapper() {}

    /**
     * Returns the raw Function type, so callers see Object in and out.
     */
    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) {
        // An input of any other type throws ClassCastException.
        LipLinerPayload.Setting setting = (LipLinerPayload.Setting) input;
        return  new CachedLookCollection.CachedColorUnit(setting.getPatternId(),
                                                         setting.getPaletteId(),
                                                         setting.getSubPaletteId(),
                                                         setting.getPaletteColorIndex(),
                                                         setting.getPatternMaskIndex(),
                                                         setting.getColors());
    }
}

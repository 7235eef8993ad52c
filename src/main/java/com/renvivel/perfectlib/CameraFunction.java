/*
 * Stateless mapper that casts each item to MakeupColor and returns whatever
 * ApplyEffectUtility.access$9600 produces for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

final class CameraFunction implements io.reactivex.functions.Function {

    /**
     * Created once when the class loads and reused everywhere, because the function keeps no
     * fields.
     */
    private static final CameraFunction instance = new CameraFunction();

    private CameraFunction() {}

    public static io.reactivex.functions.Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return ApplyEffectUtility.access$9600((MakeupColor) obj);
    }

}

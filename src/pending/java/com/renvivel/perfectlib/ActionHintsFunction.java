/*
 * Shared stateless Function that maps a FunStickerTemplate to its action hints through
 * getActionHints; any other input fails the cast.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.FunStickerTemplate;
import io.reactivex.functions.Function;

final class ActionHintsFunction implements Function {

    private static final Function INSTANCE = new ActionHintsFunction();

    private ActionHintsFunction() {
    }

    public static Function getInstance() {
        return ActionHintsFunction.INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        return ((FunStickerTemplate) obj).getActionHints();
    }
}

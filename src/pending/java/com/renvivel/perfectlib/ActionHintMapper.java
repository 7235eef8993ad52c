/*
 * Shared stateless function that converts a FunStickerTemplate.ActionHint into the
 * VtoApplier.FunStickerActionHint given by fromActionHint; getInstance returns the same INSTANCE
 * each time.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.FunStickerTemplate;
import io.reactivex.functions.Function;

final class ActionHintMapper implements Function {
    private static final ActionHintMapper INSTANCE = new ActionHintMapper();

    private ActionHintMapper()
    {
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    public final Object apply(Object obj)
    {
        return VtoApplier.FunStickerActionHint.fromActionHint((FunStickerTemplate.ActionHint)obj);
    }
}

/*
 * Error fallback for LookEffectLoader's per-effect load. It logs the failure with the look id and
 * the requested effect id, then emits the loader's default effect so the stream continues.
 */
package com.renvivel.perfectlib.ph.template;

import app.prefs.Logger2;

import io.reactivex.functions.Function;

final class EffectFallbackFunction implements Function {
    private LookEffectLoader parent;
    private String s;

    EffectFallbackFunction(LookEffectLoader parent, String s) {
        this.parent = parent;
        this.s = s;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        Throwable error = (Throwable) t;
        Logger2.log("PanelDataCenter", "EffectInfo doesn't exist in the Look. Look id=" +
                parent.look.getLookId() + ", effect id=" + s, error);
        return parent.effect;
    }
}

/*
 * Defers EffectRepository.getEffect for one effect id until called, letting LookEffectLoader run
 * it on its scheduler and recover from failure.
 */
package com.renvivel.perfectlib.ph.template;

import java.util.concurrent.Callable;

final class LookEffectCallable implements Callable {
    private LookEffectLoader parent;
    private String s;

    LookEffectCallable(LookEffectLoader parent, String s) {
        this.parent = parent;
        this.s = s;
    }

    @Override
    public final Object call() throws Exception {
        return EffectRepository.getEffect(s);
    }
}

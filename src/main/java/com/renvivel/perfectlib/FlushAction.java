/*
 * A stateless RxJava action whose run calls ModuleConfig.verifyModuleVersions. Every caller shares
 * the single instance that getInstance returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.ModuleConfig;

final class FlushAction implements io.reactivex.functions.Action {

    private static final FlushAction INSTANCE = new FlushAction();

    /**
     * Invoke ModuleConfig.verifyModuleVersions()
     */
    @Override
    public final void run() {
        ModuleConfig.verifyModuleVersions();
    }

    private FlushAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }
}

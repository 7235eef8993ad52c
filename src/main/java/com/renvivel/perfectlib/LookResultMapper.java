/*
 * Shared, stateless Guava Function, not an RxJava one, that maps each LookList.LookItem to the
 * guid LookHandler.getListItemGuid returns for it.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;

final class LookResultMapper implements Function {
    private static final LookResultMapper INSTANCE = new LookResultMapper();

    private LookResultMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object arg) {
        // Guava's apply declares no checked exceptions, and a non-LookItem argument throws
        // ClassCastException.
        return LookHandler.getListItemGuid((LookList.LookItem) arg);
    }
}

/*
 * Stateless singleton Guava Function that maps each LookList.LookItem to
 * LookHandler.getServerItemGuid for that item; other input types fail the cast with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;

final class LookHandlerFunction implements Function {
    private static final LookHandlerFunction INSTANCE = new LookHandlerFunction();

    private LookHandlerFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override // com.renvivel.perfectlib.ObjectDescriber.Mapper
    public final Object apply(Object obj) {
        return LookHandler.getServerItemGuid((LookList.LookItem) obj);
    }
}

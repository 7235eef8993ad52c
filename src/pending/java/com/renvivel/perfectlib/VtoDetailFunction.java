/*
 * Rx mapping step that holds one palette detail, set at creation, and pairs it with each emitted
 * SubItemInfo through the static createSubItemDetail.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Maps each SubItemInfo to a sub-item detail of the captured palette detail.
 */
final class VtoDetailFunction implements Function {

    private final VtoDetail.PaletteMajorDetail owner;

    private VtoDetailFunction(final VtoDetail.PaletteMajorDetail _owner) {
        owner = _owner;
    }

    public static Function create(final VtoDetail.PaletteMajorDetail _owner) {
        return new VtoDetailFunction(_owner);
    }

    @Override
    public final Object apply(final Object _arg0) throws Exception {
        // Whatever createSubItemDetail returns is emitted downstream in place of the SubItemInfo.
        return VtoDetail.PaletteMajorDetail.createSubItemDetail(owner, (SubItemInfo)_arg0);
    }
}

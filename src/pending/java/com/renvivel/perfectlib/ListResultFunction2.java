/*
 * Rx mapping step that hands each emitted List to PhotoMakeupInternal.handleListResult, with the
 * PhotoMakeupInternal instance and boolean flag captured at creation, and emits what that static
 * method returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListResultFunction2 implements Function {
    private final boolean flag;
    private final PhotoMakeupInternal owner;

    private ListResultFunction2(PhotoMakeupInternal owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    public static Function create(PhotoMakeupInternal owner, boolean flag) {
        return new ListResultFunction2(owner, flag);
    }

    @Override
    public final Object apply(Object o) throws Exception {
        return PhotoMakeupInternal.handleListResult(owner, flag, (List) o);
    }
}

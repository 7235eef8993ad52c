/*
 * A stateless, shared RxJava Function that unwraps a DalveTroResponse into its getDalveTroInfos()
 * result; any other input type fails with ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import io.reactivex.functions.Function;

final class ResponseUnwrapFunction implements Function {
    private static final Function INSTANCE = new ResponseUnwrapFunction();

    public static Function getInstance() {
        return INSTANCE;
    }

    private ResponseUnwrapFunction() {
    }

    @Override
    public final Object apply(Object rawInput) {
        return ((DalveTroResponse) rawInput).getDalveTroInfos();
    }
}

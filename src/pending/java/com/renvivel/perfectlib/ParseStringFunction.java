package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Stateless mapper that strips a suffix from each string through the VTO setting validator.
 */
final class ParseStringFunction implements Function {

    private static final ParseStringFunction INSTANCE = new ParseStringFunction();

    // Do not permit instantiation of class
    private ParseStringFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) {
        // Input must be a String.
        return VtoValidation.VtoSettingValidator.stripSuffix((String) t);
    }
}

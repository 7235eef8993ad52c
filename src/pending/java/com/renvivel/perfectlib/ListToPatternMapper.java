/*
 * Stateless, shared mapping function: each incoming list is handed unchanged to
 * EffectRepository.Companion.toPatterns, and the returned patterns replace the list in the stream.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import io.reactivex.functions.Function;

import java.util.List;

final class ListToPatternMapper implements Function {

    private static final ListToPatternMapper INSTANCE = new ListToPatternMapper();

    private ListToPatternMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object categories) {
        return EffectRepository.Companion.toPatterns((List) categories);
    }
}

/*
 * Wraps a captured VtoPattern.PatternMajor in a Callable, so VtoPattern.PatternMajor.queryPalettes
 * runs only when call() is invoked, not when the Callable is created.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PatternCallable implements Callable<Object> {

    private final VtoPattern.PatternMajor patternMajor;

    private PatternCallable(VtoPattern.PatternMajor patternMajor) {
        this.patternMajor = patternMajor;
    }

    public static Callable<Object> create(VtoPattern.PatternMajor patternMajor) {
        return new PatternCallable(patternMajor);
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        // The query's result or exception passes straight to the caller.
        return VtoPattern.PatternMajor.queryPalettes(this.patternMajor);
    }
}

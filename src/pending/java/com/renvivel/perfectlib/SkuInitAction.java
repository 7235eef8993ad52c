package com.renvivel.perfectlib;

/**
 * Stateless action that initialises SkuHandler; one shared instance is enough.
 */
final class SkuInitAction implements rxfunc.ActionTask {

    private static final SkuInitAction INSTANCE = new SkuInitAction();

    private SkuInitAction() {
    }

    public static rxfunc.ActionTask instance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        // Exceptions propagate to the stream that runs this action.
        SkuHandler.initialize();
    }
}

/*
 * Binds a FenneRoInternal instance and a width, so a lookup needs only the Single. lookup forwards
 * all three to FenneRoInternal.processLookup and returns its LookupResult.
 */
package com.renvivel.perfectlib;

/**
 * Factory that runs a lookup through FenneRoInternal with a width fixed at creation.
 */
final class LookupFunctionFactory implements Reactive.LookupFactory {

    private final int width;
    private final FenneRoInternal fenneRoInternal;

    /**
     * Invoke FenneRoInternal.processLookup()
     */
    @Override
    public final Reactive.LookupResult lookup(io.reactivex.Single single) {
        return FenneRoInternal.processLookup(this.fenneRoInternal, this.width, single);
    }

    private LookupFunctionFactory(FenneRoInternal fenneRoInternal, int width) {
        this.fenneRoInternal = fenneRoInternal;
        this.width = width;
    }

    public static Reactive.LookupFactory create(FenneRoInternal fenneRoInternal, int width) {
        return new LookupFunctionFactory(fenneRoInternal, width);
    }
}

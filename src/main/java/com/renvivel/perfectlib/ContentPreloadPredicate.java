/*
 * Shared stateless Predicate that keeps a feature.FeatureType only when
 * ContentPreloader.isDefinedFeatureType accepts it. Any other element type fails the cast with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

final class ContentPreloadPredicate implements io.reactivex.functions.Predicate {

    private static final ContentPreloadPredicate INSTANCE = new ContentPreloadPredicate();

    private ContentPreloadPredicate() {
    }

    public static io.reactivex.functions.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(final Object featureType) throws Exception {
        // Whether a type passes is decided entirely by ContentPreloader; this class only casts the
        // element and forwards it.
        return ContentPreloader.isDefinedFeatureType((feature.FeatureType) featureType);
    }
}

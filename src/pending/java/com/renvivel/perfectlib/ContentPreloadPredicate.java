package com.renvivel.perfectlib;

/**
 * Stateless feature-type filter, shared as a single instance because it holds no fields.
 */
final class ContentPreloadPredicate implements RxFunctions.Predicate {

    private static final ContentPreloadPredicate INSTANCE = new ContentPreloadPredicate();

    private ContentPreloadPredicate() {
    }

    public static RxFunctions.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(final Object featureType) throws Exception {
        // The input must be a Features.FeatureType or the cast fails.
        return ContentPreloader.access$5000((Features.FeatureType) featureType);
    }
}

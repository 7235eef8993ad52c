package app.network;

import predicates.ThrowingPredicate;

/**
 * Passes only pairs whose progress is exactly 1.0, which onSuccess always emits on completion.
 */
final class CompletionPredicate implements ThrowingPredicate<Pair2.ProgressPair> {
    @Override
    public final boolean test(final Pair2.ProgressPair input) throws Exception {
        return input.getSecond().doubleValue() == 1.0;
    }
}

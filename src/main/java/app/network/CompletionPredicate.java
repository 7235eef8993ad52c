/*
 * Accepts a progress pair only when its second value, read as a double, is exactly 1.0.
 */
package app.network;

import io.reactivex.functions.Predicate;

final class CompletionPredicate implements Predicate<Pair2.ProgressPair> {
    @Override
    public final boolean test(final Pair2.ProgressPair input) throws Exception {
        return input.getSecond().doubleValue() == 1.0;
    }
}

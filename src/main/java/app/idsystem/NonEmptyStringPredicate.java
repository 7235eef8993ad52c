package app.idsystem;

import com.google.common.base.Predicate;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Stateless, so one shared instance is reused. The input must be a String.
 */
final class NonEmptyStringPredicate implements
        Predicate {
    private static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    private NonEmptyStringPredicate() {
    }

    public static Predicate instance() {
        return INSTANCE;
    }

    @Override
    public final boolean apply(final Object string) {
        return DownloadMakeupTask.isAcceptedString((String) string);
    }
}

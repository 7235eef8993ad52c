/*
 * Shared stateless RxJava filter that casts each value to String and keeps it when
 * DownloadMakeupTask.isAcceptedString returns true; a non-String value fails the cast.
 */
package app.idsystem;

import io.reactivex.functions.Predicate;

final class NonEmptyStringPredicate2 implements Predicate {
    private static final NonEmptyStringPredicate2 instance = new NonEmptyStringPredicate2();

    private NonEmptyStringPredicate2() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public final boolean test(final Object object) throws Exception {
        return MakeupDownloads.DownloadMakeupTask.isAcceptedString((String) object);
    }
}
